/*
 * Keeps one source's window information in the store in step with the player's timeline. The
 * listener registers itself with the player on construction. On each timeline change it finds the
 * window for sourceId, converts it to a TimelineRange, keeps the start and end bounds already
 * stored, and dispatches the result. Missing, placeholder or unconvertible windows are skipped,
 * and a conversion exception is emitted as a source error instead.
 */
package com.bitmovin.player.core.live

import com.bitmovin.media3.common.Player
import com.bitmovin.media3.common.Timeline
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.events.EventSource
import com.bitmovin.player.core.exoplayer.MediaPlayerCore
import com.bitmovin.player.core.exoplayer.findWindow
import com.bitmovin.player.core.playback.MediaState
import com.bitmovin.player.core.playback.SourceAction
import com.bitmovin.player.core.playback.SourceState

internal class SourceTimelineListener(
    private val sourceId: String,
    private val store: MediaState,
    private val eventEmitter: EventSource,
    private val exoPlayer: MediaPlayerCore,
) : Disposable, Player.Listener {

    init {
        exoPlayer.addListener(this)
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        val sourceState = store.createSession(SourceState::class, sourceId)
        // The stored window information is read as a TimelineRange and is null before the first
        // dispatch.
        val existingTimeline: TimelineRange? = sourceState.windowInformation.value as TimelineRange?

        val range = try {
            // Each return inside the try leaves onTimelineChanged entirely, so nothing is
            // dispatched.
            val window = timeline.findWindow(sourceId) ?: return

            // do not proceed with a placeholder window
            if (window.isPlaceholder) return

            window.toTimeline() ?: return
        } catch (e: Exception) {
            // When the exception has no message, a generic DVR window message is used.
            eventEmitter.emit(SourceEvent.Error(SourceErrorCode.General, e.message ?: "Unable to process DVR window"))
            return
        }
        val timelineRange = if (existingTimeline != null) {
            // The previously stored bounds are carried over, so a timeline update does not reset
            // them.
            range.withBounds(existingTimeline.startBound, existingTimeline.endBound)
        } else {
            range
        }
        store.dispatch(SourceAction.SetWindowInformation(sourceId, timelineRange))
    }

    override fun dispose() {
        exoPlayer.removeListener(this)
    }
}
