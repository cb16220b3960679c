package com.bitmovin.player.core.hls2

/**
 * Represents an update to an existing interstitial with only the changed properties.
 */
internal data class InterstitialUpdate(
    val id: String,
    val playoutLimit: Double?,
)
