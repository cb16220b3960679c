package com.bitmovin.player.core.playback2

import com.bitmovin.player.api.SeekMode

/**
 * Changes in playback: a seek, a time shift or a plain playback change.
 */
internal sealed class PlaybackChange {

    /**
     * Seek endpoints carry source IDs, unlike the plain second values of TimeShift.
     */
    data class Seek(val from: PlayheadPosition, val to: PlayheadPosition, val origin: SuppressionReason) : PlaybackChange()

    data class TimeShift(val from: Double, val to: Double, val origin: SuppressionReason, val mode: SeekMode?) : PlaybackChange()

    /**
     * Carries no data; a single shared instance.
     */
    data object Playback : PlaybackChange()
}
