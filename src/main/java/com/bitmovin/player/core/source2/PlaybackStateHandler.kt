/*
 * Reacts to changes in the store's playback state by driving a playback service and emitting
 * player events. Each update from the playback flow is collected on a scope made from the player
 * scope. The handler stops the live sync handle, runs the handler for the new state, then stores
 * that state in playbackState. This lets the next update compare against the previous state to
 * detect a stall starting or ending. The local or cast service is picked on every call from the
 * cast connection, and dispose cancels the collection.
 */
package com.bitmovin.player.core.source2

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.connection.isConnectedOrConnecting
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.live.LiveSyncHandle
import com.bitmovin.player.core.playback.PlaybackState
import com.bitmovin.player.core.playback2.Playback
import com.bitmovin.player.core.scope.PlayerScope2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class PlaybackStateHandler(
    coroutineScope: PlayerScope2,
    private val store: PlaybackState,
    private val eventEmitter: PlayerEventSource,
    private val localPlaybackService: PlaybackService,
    private val castPlaybackService: PlaybackService?,
    private val playbackTimeTranslator: LiveSyncHandle,
) : Disposable {
    private val mainScope: CoroutineScope = createMainScope(coroutineScope)
    /**
     * Holds the previous state: the handlers read it before processPlaybackUpdate overwrites it.
     */
    private var playbackState: Playback = store.playbackState.playback.value
    /**
     * Captured when a stall starts. Ending the stall into Playing emits Playing again only if
     * playback was not already Playing before the stall.
     */
    private var wasPlayingBeforeStall: Boolean = false

    init {
        playbackState = store.playbackState.playback.value
        store.playbackState
            .playback
            .flow
            .onEach(::processPlaybackUpdate)
            .launchIn(mainScope)
    }

    private fun processPlaybackUpdate(newState: Playback) {
        // Called on every update whatever the new state is, and nothing in this class restarts it.
        playbackTimeTranslator.stop()

        when (newState) {
            Playback.Initial -> {}
            Playback.Paused -> onPaused()
            Playback.Play -> onPlay()
            Playback.Stalled -> onStalled()
            Playback.Playing -> onPlaying()
            Playback.Finished -> onPlaybackFinished()
        }

        // Must come after the when, so the handlers still see the old state.
        playbackState = newState
    }

    private fun getPlaybackService(): PlaybackService {
        return if (isCasting()) {
            // The non-null assertion throws if a cast connection is reported but no cast service
            // was supplied.
            castPlaybackService!!
        } else {
            localPlaybackService
        }
    }

    private fun onPlaybackFinished() {
        getPlaybackService().pause()
        eventEmitter.emit(PlayerEvent.PlaybackFinished())

        if (isCasting()) {
            eventEmitter.emit(PlayerEvent.CastPlaybackFinished())
        }
    }

    private fun onPaused() {
        // Going from Stalled to Paused counts as the stall ending.
        if (playbackState == Playback.Stalled) {
            eventEmitter.emit(PlayerEvent.StallEnded())
        }

        // While a seek is active the service is not paused.
        if (store.playbackState.activeSeek.value == null) {
            getPlaybackService().pause()
        }
    }

    private fun onPlay() {
        getPlaybackService().play()
    }

    private fun onPlaying() {
        getPlaybackService().play()

        if (playbackState == Playback.Stalled) {
            eventEmitter.emit(PlayerEvent.StallEnded())
            // For example, Playing → Stalled → Playing emits only StallEnded, while Play → Stalled
            // → Playing also emits Playing, plus CastPlaying when casting.
            if (!wasPlayingBeforeStall) {
                eventEmitter.emit(PlayerEvent.Playing(getCurrentTime()))

                if (isCasting()) {
                    eventEmitter.emit(PlayerEvent.CastPlaying())
                }
            }
        } else {
            eventEmitter.emit(PlayerEvent.Playing(getCurrentTime()))

            if (isCasting()) {
                eventEmitter.emit(PlayerEvent.CastPlaying())
            }
        }
    }

    private fun onStalled() {
        // Must read playbackState before processPlaybackUpdate replaces it with Stalled.
        wasPlayingBeforeStall = playbackState == Playback.Playing
        eventEmitter.emit(PlayerEvent.StallStarted())
    }

    private fun isCasting(): Boolean = store.playerState.castConnection.value.isConnectedOrConnecting

    private fun getCurrentTime(): Double = store.playbackState.playhead.value

    override fun dispose() {
        mainScope.cancel()
    }
}
