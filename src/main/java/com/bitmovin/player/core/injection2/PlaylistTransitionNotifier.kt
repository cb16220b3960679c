/*
 * Keeps the store's active source id in step with the playlist and emits PlaylistTransition when
 * the active source changes. Two paths feed setActiveSource. One is ExoPlayer media item
 * transitions, through a listener registered in init and removed in dispose. The other is calls to
 * onActiveSourceChanged. Both read the old id from the store before the new id is dispatched.
 */
package com.bitmovin.player.core.injection2

import com.bitmovin.player.core.exoplayer.MediaItem
import com.bitmovin.media3.common.Player
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.exoplayer.MediaPlayerCore
import com.bitmovin.player.core.exoplayer.getSourceId
import com.bitmovin.player.core.playback.PlaybackAction
import com.bitmovin.player.core.playback.PlaybackState
import com.bitmovin.player.core.source2.ManagedSource
import com.bitmovin.player.core.source2.PlaylistSources

internal class PlaylistTransitionNotifier(
    private val store: PlaybackState,
    private val exoPlayer: MediaPlayerCore,
    private val eventEmitter: PlayerEventSource,
    private val sourceProvider: PlaylistSources,
) : PlaylistDisposable {

    private val listener = object : Player.Listener {
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            // The old id must be read from the store here, before setActiveSource dispatches the
            // new id and overwrites it.
            onSourceChanged(
                oldSourceId = store.playbackState.activeSourceId.value,
                newSourceId = mediaItem?.getSourceId(),
            )
        }
    }

    /**
     * The oldSource argument is not used; the previous id comes from the store, as on the player
     * listener path.
     */
    override fun onActiveSourceChanged(oldSource: ManagedSource?, newSource: ManagedSource?) {
        setActiveSource(
            oldSourceId = store.playbackState.activeSourceId.value,
            newSourceId = newSource?.id,
        )
    }

    private fun emitPlaylistTransition(fromId: String, toId: String) {
        // Both ids must resolve through getPendingSourceById; if either does not, no transition
        // event is emitted.
        val fromSource = sourceProvider.getPendingSourceById(fromId)
            ?: return
        val toSource = sourceProvider.getPendingSourceById(toId)
            ?: return

        eventEmitter.emit(PlayerEvent.PlaylistTransition(fromSource, toSource))
    }

    private fun setActiveSource(oldSourceId: String?, newSourceId: String?) {
        // A null new id, such as from a null media item, leaves the stored active id unchanged and
        // emits nothing.
        if (newSourceId != null) {
            store.dispatch(PlaybackAction.SetActiveSourceId(newSourceId))

            // Repeating the same id, or setting the first id when the old one is null, updates the
            // store without a transition event.
            if (oldSourceId != null && oldSourceId != newSourceId) {
                emitPlaylistTransition(oldSourceId, newSourceId)
            }
        }
    }

    private fun onSourceChanged(oldSourceId: String?, newSourceId: String?) {
        setActiveSource(oldSourceId, newSourceId)
    }

    init {
        exoPlayer.addListener(listener)
    }

    override fun dispose() {
        exoPlayer.removeListener(listener)
    }
}
