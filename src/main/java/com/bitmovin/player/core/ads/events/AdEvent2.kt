/*
 * Defines the closed set of ad events passed to reportAdEvent and the shared flow. Each variant
 * carries the AdPod it concerns, so a consumer can read ad from any event and use an exhaustive
 * when.
 */
package com.bitmovin.player.core.ads.events

import com.bitmovin.player.core.ads4.AdPod
import vast.AdErrorInfo

internal sealed interface AdEvent2 {
    val ad: AdPod

    data class Clicked(
        override val ad: AdPod,
    ) : AdEvent2

    data class Error(
        override val ad: AdPod,
        val vastError: AdErrorInfo,
    ) : AdEvent2

    data class Paused(
        override val ad: AdPod,
    ) : AdEvent2

    data class Resumed(
        override val ad: AdPod,
    ) : AdEvent2

    data class Skipped(
        override val ad: AdPod,
    ) : AdEvent2

    data class Started(
        override val ad: AdPod,
        val viewable: Boolean,
    ) : AdEvent2

    /**
     * The property type is fully qualified because inside this interface the bare name Quartile
     * resolves to this nested class, not the top-level quartile type.
     */
    data class Quartile(
        override val ad: AdPod,
        val quartile: com.bitmovin.player.core.ads.events.Quartile,
    ) : AdEvent2

    data class Loaded(
        override val ad: AdPod,
    ) : AdEvent2

    /**
     * lastPlaybackTime is the time of the previous report for the same ad, or null for the first
     * report after a reset.
     */
    data class Progress(
        override val ad: AdPod,
        val lastPlaybackTime: Double?,
        val playbackTime: Double,
        val duration: Double,
    ) : AdEvent2

    data class VolumeChanged(
        override val ad: AdPod,
        val previousMutedState: Boolean,
        val volume: Float,
        val muted: Boolean,
    ) : AdEvent2
}
