/*
 * Checks whether a source qualifies for low-latency handling and, for a live source that is about
 * to play, time-shifts it back to offset zero.
 */
package com.bitmovin.player.core.source2

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.SeekMode
import com.bitmovin.player.core.playback2.PlaybackChange
import com.bitmovin.player.core.playback2.PlaybackState

internal class PlayheadSeekHandler(private val timeShiftService: Seekable, playerConfig: PlayerConfig) {

    private val seekMode: SeekMode?

    init {
        // With main-content decoding during ads enabled, timeShift receives no seek mode (null);
        // otherwise it receives ClosestSync.
        seekMode = if (playerConfig.tweaksConfig.enableMainContentDecodingDuringAds) null else SeekMode.ClosestSync
    }

    fun handlePlayhead(
        source: ManagedSource,
        playheadMode: PlaybackChange,
        playback: PlaybackState,
        shouldSeek: Boolean,
        isLive: Boolean,
    ): Boolean {
        val result = SourceLatencyUtils.isLowLatencyEligible(source, playback, playheadMode)

        if (!result) return false

        // A seek can only happen once eligibility has passed, and the return value reports
        // eligibility alone, not whether a seek ran.
        if (isLive && shouldSeek && playheadMode is PlaybackChange.Playback) {
            seekToStart(timeShiftService)
        }

        return true
    }

    private fun seekToStart(timeShiftService: Seekable) {
        timeShiftService.timeShift(0.toDouble(), false, seekMode)
    }
}
