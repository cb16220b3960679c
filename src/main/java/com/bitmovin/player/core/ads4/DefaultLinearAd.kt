/*
 * Immutable linear ad whose tracking pixel URLs are exposed as ads and whose click-through
 * handling is delegated to an optional callback.
 */
package com.bitmovin.player.core.ads4

import com.bitmovin.player.api.advertising.AdData
import com.bitmovin.player.api.advertising.LinearAdUiConfig

data class DefaultLinearAd(
    override val width: Int = 0,
    override val height: Int = 0,
    override val duration: Double,
    override val isLinear: Boolean = true,
    override val id: String,
    override val skippableAfter: Double? = null,
    override val mediaFileUrl: String? = null,
    override val clickThroughUrl: String? = null,
    override val data: AdData? = null,
    override val uiConfig: LinearAdUiConfig? = null,
    private val trackingPixel: List<String> = emptyList(),
    @Transient
    private val clickThroughUrlOpened: ((DefaultLinearAd) -> Unit)? = null,
) : LinearAdModel {
    /**
     * Returns the tracking pixel strings, not ad objects.
     */
    override val ads: List<String>
        get() = trackingPixel

    /**
     * Hands this ad to the callback given at construction; without a callback it does nothing.
     */
    override fun clickThroughUrlOpened() {
        clickThroughUrlOpened?.invoke(this)
    }
}
