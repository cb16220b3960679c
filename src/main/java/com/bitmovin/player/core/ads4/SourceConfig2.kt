/*
 * Closed set of four source descriptions, each passing a tag string to the sealed base; Bitmovin
 * and Ima share timeout defaults of 8.0, while Interstitial and Progressive derive their tag from
 * a URL.
 */
package com.bitmovin.player.core.ads4

import com.bitmovin.player.core.ads2.AdSource2
import com.bitmovin.player.core.hls2.InterstitialAssetSource

internal sealed class SourceConfig2(open val tag: String) {
    data class Bitmovin(
        override val tag: String,
        val vastLoadTimeout: Double = 8.0,
        val videoLoadTimeout: Double = 8.0,
        val bitmovinAdvertisingContext: AdSource2? = null,
    ) : SourceConfig2(tag)

    data class Ima(
        override val tag: String,
        val vastLoadTimeout: Double = 8.0,
        val videoLoadTimeout: Double = 8.0,
        val bitmovinAdvertisingContext: AdSource2? = null,
        val loadWithBitmovin: Boolean = false,
    ) : SourceConfig2(tag)

    /**
     * The tag comes from the interstitial type's url, not from id.
     */
    data class Interstitial(
        val id: String,
        val duration: Double?,
        val interstitialType: InterstitialAssetSource,
        val customAttributes: Map<*, *>,
    ) : SourceConfig2(interstitialType.url)

    data class Progressive(val url: String) : SourceConfig2(url)
}
