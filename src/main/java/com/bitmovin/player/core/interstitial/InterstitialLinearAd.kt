/*
 * Immutable linear ad model for one interstitial asset, exposing its tracking pixels as ads and
 * forwarding click-through opens to an optional callback.
 */
package com.bitmovin.player.core.interstitial

import com.bitmovin.player.api.advertising.AdData
import com.bitmovin.player.api.advertising.LinearAdUiConfig
import com.bitmovin.player.core.ads4.InternalAd
import com.bitmovin.player.core.ads4.LinearAdModel

internal data class InterstitialLinearAd(
    override val id: String,
    override val mediaFileUrl: String?,
    override val duration: Double,
    override val isLinear: Boolean = true,
    private val trackingPixel: List<String> = listOf(),
    override val width: Int = 0,
    override val height: Int = 0,
    override val clickThroughUrl: String? = null,
    override val data: AdData? = null,
    override val uiConfig: LinearAdUiConfig = LinearAdUiConfig(true),
    override val skippableAfter: Double? = null,
    @Transient
    private val clickThroughUrlOpened: ((InternalAd) -> Unit)? = null,
): LinearAdModel {
    /**
     * Tracking pixels are exposed through the ads property of LinearAdModel.
     */
    override val ads: List<String>
        get() = trackingPixel

    override fun clickThroughUrlOpened() {
        // Passes this ad to the callback; when the callback is null, nothing happens.
        clickThroughUrlOpened?.invoke(this)
    }

    companion object
}
