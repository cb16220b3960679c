/*
 * Applies playlist edits and seeks. Adds and removes update the source registry, then the local
 * playlist manager, then the cast loader when one is present. Positions are checked against
 * sources, which is read from the source provider on every access, so indices reflect the current
 * playlist. Seeks go to the remote playback service when the remote connection state is Connected,
 * and to the local one otherwise.
 */
package com.bitmovin.player.core.injection2

import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.core.cast.CastPlaylistLoader
import com.bitmovin.player.core.connection.ConnectionState
import com.bitmovin.player.core.deficiency.emitSeekWarning
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.playback.PlaybackState
import com.bitmovin.player.core.source2.ManagedSource
import com.bitmovin.player.core.source2.PlaybackService
import com.bitmovin.player.core.source2.PlaylistManager
import com.bitmovin.player.core.source2.PlaylistSources
import com.bitmovin.player.core.source2.SourceManager

internal class PlaylistImpl(
    private val store: PlaybackState,
    private val sourceRegistry: SourceManager,
    private val sourceProvider: PlaylistSources,
    private val eventEmitter: PlayerEventSource,
    private val localSourceLoader: PlaylistManager,
    private val listener: CastPlaylistLoader?,
    private val localPlaybackService: PlaybackService,
    private val remotePlaybackService: PlaybackService?,
) : PlaylistApiBridge {

    override fun add(source: Source) {
        // Appends by using size as the index: with 3 sources this is index 3, and on an empty
        // playlist it is index 0.
        add(source, sources.lastIndex + 1)
    }

    override fun remove(source: Source) {
        // indexOf finds the first equal entry; a source not in the playlist gives -1, and the call
        // is ignored without a warning.
        val index = sources.indexOf(source)
        if (index != -1) {
            removeSource(source, index)
        }
    }

    /**
     * The cast throws for a Source that is not a ManagedSource. The range includes size so
     * appending works: with 3 sources, 0..3 is accepted. An empty playlist accepts index 0
     * only.
     */
    override fun add(source: Source, index: Int) {
        source as ManagedSource
        if (index !in 0..sources.lastIndex + 1) return

        sourceRegistry.insertSource(source, index)
        localSourceLoader.addSource(source, index)
        listener?.insertQueueItem(source, index)
    }

    override fun remove(index: Int) {
        // Unlike add, size itself is rejected: with 3 sources only 0..2 can be removed, and
        // out-of-range indices are ignored without a warning.
        if (index !in 0..sources.lastIndex) return
        removeSource(sources[index], index)
    }

    private fun removeSource(source: Source, index: Int) {
        // The active source is checked first, so removing it emits a warning and leaves the
        // registry, the manager and the cast queue untouched.
        if (source.isActive) {
            eventEmitter.emit(
                PlayerEvent.Warning(
                    PlayerWarningCode.IncorrectApiUsage,
                    "The current active source must not be removed.",
                ),
            )
            return
        }

        source as ManagedSource
        sourceRegistry.removeSource(source)
        localSourceLoader.removeSource(source, index)
        listener?.removeQueueItem(source)
    }

    override val sources: List<Source>
        get() = sourceProvider.sources

    override fun seek(source: Source, position: Double) {
        source as ManagedSource
        // Only seeking within the active live source is refused; a live source that is not active
        // goes on to the normal seek.
        if (source.isActive && source.isLive()) {
            emitSeekWarning(eventEmitter)
            return
        }

        if (store.remoteState.connectionStateOrDisconnected.value == ConnectionState.Connected) {
            remotePlaybackService?.seek(source, position)
        } else {
            localPlaybackService.seek(source, position)
        }
    }
}
