package com.bitmovin.player.core.interstitial

/**
 * A data class to hold the information of a single ad.
 */
internal data class InterstitialAdBundle(
    val url: String,
    val duration: Double,
    val clickThroughUrl: String?,
    val trackingPixels: List<String>,
)
