package com.bitmovin.player.core.ads3

import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.core.ads2.AdProgressListener

/**
 * Holds an [Ad] and its associated [AdProgressListener].
 */
private data class AdHolder(
    val ad: Ad,
    val videoAdPlayerCallback: AdProgressListener,
)
