/*
 * Ties track-selector refreshes to the store's audio preferences. Construction starts the
 * collection on a main scope, and dispose cancels it.
 */
package com.bitmovin.player.core.audio

import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.abr.AdAwareTrackSelector
import com.bitmovin.player.core.playback.MediaState
import com.bitmovin.player.core.scope.ContextScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.launch

/**
 * Refreshes the track selector whenever the preferred audio track or quality in the store changes.
 */
internal class AudioTrackSyncController(
    private val store: MediaState,
    private val trackSelector: AdAwareTrackSelector,
    coroutineScope: ContextScope,
) : Disposable {

    private val scope = coroutineScope.createMainScope()

    init {
        scope.launch {
            // The values are discarded, because only the fact of a change matters.
            // combineTransform emits once both flows have a value, and again whenever either one
            // changes.
            combineTransform(
                store.source.preferredAudioTrack.flow,
                store.source.preferredAudioQuality.flow,
            ) { _ ->
                emit(Unit)
            }.collect {
                trackSelector.refreshTracks()
            }
        }
    }

    override fun dispose() {
        // Cancelling the scope ends the collection, so no refresh runs after dispose.
        scope.cancel()
    }
}
