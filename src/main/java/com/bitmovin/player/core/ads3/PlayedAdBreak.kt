package com.bitmovin.player.core.ads3

import com.bitmovin.player.core.ads2.AdState
import kotlin.time.Duration

/**
 * Holds a scheduled ad item, its ad break and the media duration that was played within that ad break.
 */
internal data class PlayedAdBreak(
    val scheduledAdItem: AdState,
    val adBreak: BitmovinAdBreak,
    val playedMediaDuration: Duration,
)
