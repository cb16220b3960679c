/*
 * Turns a time-shift request into a playhead-mode action on the store. It reads the active
 * source's live window and converts the requested time into a target using the synchronizer's live
 * offset and maximum time shift. It then dispatches a TimeShift change marked as public or
 * internal. If the active source has no live window information, nothing is dispatched.
 */
package com.bitmovin.player.core.source2

import com.bitmovin.player.api.SeekMode
import com.bitmovin.player.core.live.LatencySynchronizer
import com.bitmovin.player.core.live.LiveWindowInformation
import com.bitmovin.player.core.live.withOffset
import com.bitmovin.player.core.live.withSourceOffsetSeconds
import com.bitmovin.player.core.live.withSpanOffset
import com.bitmovin.player.core.playback.PlaybackAction
import com.bitmovin.player.core.playback.PlaybackState
import com.bitmovin.player.core.playback.SourceState
import com.bitmovin.player.core.playback2.ChangeOrigin
import com.bitmovin.player.core.playback2.PlaybackChange
import com.bitmovin.player.core.util.secondsToDuration
import com.bitmovin.player.core.util.toDoubleSeconds

internal class SeekHandler(
    private val store: PlaybackState,
    private val sourceProvider: PlaylistSources,
    private val timeService: LatencySynchronizer,
) : Seekable {
    override fun timeShift(time: Double, isPublic: Boolean, mode: SeekMode?) {
        val t = getTimeShiftState() ?: return
        val seekTime = computeSeekTarget(t, time)
        PlaybackAction.SetPlayheadMode(
            mode = PlaybackChange.TimeShift(
                fromTime = store.playbackState.playhead.value,
                targetTime = seekTime,
                fromReason = if (isPublic) {
                    ChangeOrigin.Public
                } else {
                    ChangeOrigin.Internal
                },
                mode = mode,
            ),
        ).let(store::dispatch)
    }

    /**
     * A positive time has the window position at the live offset subtracted from it, turning it
     * into an offset. Zero or negative times are used as given. The result is re-based on the span
     * offset and then mapped through withSourceOffsetSeconds for the active source type.
     */
    private fun computeSeekTarget(t: LiveWindowInformation, d: Double): Double {
        val liveOffset = timeService.liveOffset
        var newTime = d
        if (newTime > 0.0) {
            newTime -= t.withOffset(liveOffset.secondsToDuration()).toDoubleSeconds()
        }
        val maxTimeShift = timeService.maxTimeShift
        // Lower bound: with maxTimeShift at -60, a request of -90 becomes -60.
        if (newTime < maxTimeShift) {
            newTime = maxTimeShift
        }
        return t.withSourceOffsetSeconds(
            t.withSpanOffset(liveOffset.secondsToDuration()).toDoubleSeconds() + newTime,
            sourceProvider.activeSource.config.type,
        )
    }

    private fun getTimeShiftState(): LiveWindowInformation? {
        // The session is keyed by the active source id. A window that is not LiveWindowInformation
        // yields null, which makes timeShift return early.
        return (
            store.createSession(SourceState::class, getPlaybackStateName())
                .windowInformation
                .value as? LiveWindowInformation
            )
    }

    private fun getPlaybackStateName(): String {
        return store.playbackState.activeSourceId.value
    }
}
