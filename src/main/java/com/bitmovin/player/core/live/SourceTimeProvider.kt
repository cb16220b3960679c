/*
 * Supplies live timing values for the pending playlist source from the playback store and the
 * player core. currentTime follows the store's playback change: a seek reports the position being
 * left, a time shift its origin, and normal playback the player position mapped through the
 * source's timeline window. It falls back to 0.0 without a pending source or window. liveOffset
 * and targetLatency apply only when the window is LiveWindowInformation.
 */
package com.bitmovin.player.core.live

import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.core.exoplayer.MediaPlayerCore
import com.bitmovin.player.core.playback.PlaybackState
import com.bitmovin.player.core.playback.SourceState
import com.bitmovin.player.core.playback2.PlaybackChange
import com.bitmovin.player.core.source2.PlaylistSources
import com.bitmovin.player.core.util.toDoubleSeconds

internal class SourceTimeProvider(
    private val store: PlaybackState,
    private val sourceProvider: PlaylistSources,
    private val exoPlayer: MediaPlayerCore,
) : LiveTimeSource {

    private fun getActiveSource(): Pair<LiveWindowInformation, SourceType>? {
        // A null result makes both liveOffset and targetLatency return 0.0.
        val source = sourceProvider.pendingSource ?: return null
        val info = store.createSession(SourceState::class, source.id)
            .windowInformation.value as? LiveWindowInformation ?: return null
        return info to source.config.type
    }

    override fun dispose() {
        // NO-OP
    }

    override val currentTime: Double
        get() {
            val source = sourceProvider.pendingSource
            if (source != null) {
                val currentPosition = when (val playback = store.playbackState.playbackChange.value) {
                    is PlaybackChange.Seek -> {
                        // A seek that started in a different source reports 0.0 instead of that
                        // source's position.
                        if (playback.from.sourceId != source.id) {
                            0.0
                        } else {
                            playback.from.position
                        }
                    }
                    is PlaybackChange.TimeShift -> {
                        playback.from
                    }
                    is PlaybackChange.Playback -> {
                        val window = store.createSession(
                            SourceState::class,
                            source.id
                        ).windowInformation.value

                        window?.let {
                            TimelinePositions.getPositionMs(
                                window = it,
                                position = exoPlayer.currentPosition,
                                type = source.config.type
                            )
                        }

                    }
                }

                if (currentPosition != null) {
                    return currentPosition
                }
            }
            return 0.0
        }

    override val liveOffset: Double
        get() {
            val source = getActiveSource() ?: return 0.0
            val (range, type) = source
            return toDoubleSeconds(
                value = range.position - range.start - withSourceOffset(range, 0, type)
            )
        }

    override val targetLatency: Double
        get() {
            val source = getActiveSource() ?: return 0.0
            val (range, type) = source
            // Same as liveOffset except that the window start is not subtracted.
            return toDoubleSeconds(range.position - withSourceOffset(range, 0, type))
        }
}
