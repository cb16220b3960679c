/*
 * Immutable overlay ad that is non-linear by default, with optional id, media and click-through
 * URLs.
 */
package com.bitmovin.player.core.ads4

import com.bitmovin.player.api.advertising.AdData
import com.bitmovin.player.api.advertising.OverlayAd

data class DefaultOverlayAd(
    override val width: Int = 0,
    override val height: Int = 0,
    override val isLinear: Boolean = false,
    override val id: String? = null,
    override val mediaFileUrl: String? = null,
    override val clickThroughUrl: String? = null,
    override val data: AdData? = null,
) : OverlayAd {
    /**
     * Opening the click-through URL has no effect on overlay ads.
     */
    override fun clickThroughUrlOpened() {
        // no operation
    }
}
