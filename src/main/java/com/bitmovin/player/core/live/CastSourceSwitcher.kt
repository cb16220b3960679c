/*
 * Turns seek requests into a playhead seek action dispatched to the playback store, with the
 * current source and time as the starting position. A seek within the current source is dropped
 * when that source's window is dynamic. Negative target seconds are clamped to 0.0, so -3.0 seeks
 * to 0.0, and isPublic selects a public or internal seek origin.
 */
package com.bitmovin.player.core.live

import com.bitmovin.player.core.playback.PlaybackAction
import com.bitmovin.player.core.playback.PlaybackState
import com.bitmovin.player.core.playback.SourceState
import com.bitmovin.player.core.playback2.PlaybackChange
import com.bitmovin.player.core.playback2.PlayheadPosition
import com.bitmovin.player.core.playback2.SeekOrigin
import com.bitmovin.player.core.source2.ManagedSource

internal class CastSourceSwitcher(private val store: PlaybackState) : SeekListener {

    private fun getCurrentSourceId() = store.playbackState.currentSourceId.value

    private fun getSourceForId(id: String): TimelineRange? {
        // Reads the window information held for that source id; when it is null, the seek is
        // dispatched even within the same source.
        val info = store.createSession(SourceState::class, id).windowInformation.value
        return info
    }

    override fun onSeek(
        to: ManagedSource,
        seconds: Double,
        isPublic: Boolean
    ) {
        val currentSourceId = getCurrentSourceId()

        // ignore seek inside live stream
        if (currentSourceId == to.id) {
            val destinationInfo = getSourceForId(to.id)
            if (destinationInfo != null && isDynamic(destinationInfo)) {
                return
            }
        }

        store.dispatch(
            PlaybackAction.SetPlayheadMode(
                PlaybackChange.Seek(
                    from = PlayheadPosition(
                        sourceId = currentSourceId,
                        position = store.playbackState.currentTime.value
                    ),
                    to = PlayheadPosition(to.id, if (seconds < 0) 0.0 else seconds),
                    origin = if (isPublic) SeekOrigin.Public else SeekOrigin.Internal
                )
            )
        )
    }
}
