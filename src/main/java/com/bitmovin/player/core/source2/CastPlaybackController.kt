/*
 * Drives playback on a Cast receiver through the PlaybackService interface, sending commands
 * either to the session's remote media client or through the Cast messaging service. Player-state
 * messages from the receiver arrive in syncRemotePlayerState, which updates the local playback
 * store and emits Play or Paused events only when a state changes. Listeners are registered in
 * init and must be removed through dispose. When the store reports Finished, seeks reload the
 * playlist through the loader instead of seeking the ended remote session. The speed is kept
 * locally, sent to the receiver when set, and reset to 1 at construction, on cast start and on
 * dispose.
 */
package com.bitmovin.player.core.source2

import android.os.Handler
import com.bitmovin.player.api.SeekMode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.playlist.PlaylistConfig
import com.bitmovin.player.api.playlist.ReplayMode
import com.bitmovin.player.casting.PlayerState
import com.bitmovin.player.core.cast.CastMessagingService
import com.bitmovin.player.core.cast.CastPlaylistLoader
import com.bitmovin.player.core.cast.castSession
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.events.emitIncorrectApiUsage
import com.bitmovin.player.core.internal.ThreadingUtil
import com.bitmovin.player.core.playback.PlaybackAction
import com.bitmovin.player.core.playback.resetState
import com.bitmovin.player.core.playback2.PlaybackState
import com.bitmovin.player.core.playback2.isActive
import com.bitmovin.player.core.util.secondsFromDouble
import com.bitmovin.player.event.PrivateCastEvent
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener

internal class CastPlaybackController(
    private val store: com.bitmovin.player.core.playback.PlaybackState,
    private val sourceProvider: PlaylistSources,
    private val remoteSourceLoader: CastPlaylistLoader,
    private val castContext: CastContext,
    private val castMessagingService: CastMessagingService,
    private val mainHandler: Handler,
    private val eventEmitter: PlayerEventSource,
    private val configService: CacheKey,
) : PlaybackService {

    /**
     * Local copy of the speed; loadSource also passes it to the loader whenever a playlist is
     * loaded.
     */
    private var currentPlaybackSpeed: Float = 1f

    override var playbackSpeed: Float
        get() = currentPlaybackSpeed
        set(value) {
            // Zero and negative speeds are silently ignored, so the previous speed stays and
            // nothing is sent to the receiver.
            if (value <= 0f) {
                return
            }
            currentPlaybackSpeed = value
            castMessagingService.setPlaybackSpeed(value)
        }

    override val isLive: Boolean get() = playerState.isLive

    private val castStateListener = object : CastStateListener {
        // Starts at NO_DEVICES_AVAILABLE, so the first change to any other state counts as leaving
        // that state.
        private var previousState: Int = CastState.NO_DEVICES_AVAILABLE

        override fun onCastStateChanged(newState: Int) {
            // Repeated notifications of the same state emit nothing.
            if (newState == previousState) {
                return
            }

            when {
                // Any change away from NO_DEVICES_AVAILABLE emits CastAvailable, for example
                // NO_DEVICES_AVAILABLE to NOT_CONNECTED.
                previousState == CastState.NO_DEVICES_AVAILABLE -> {
                    eventEmitter.emit(PlayerEvent.CastAvailable())
                }
                newState == CastState.NO_DEVICES_AVAILABLE -> {
                    eventEmitter.emit(PlayerEvent.CastAvailable())
                }
            }

            previousState = newState
        }
    }

    private fun castStarted(event: PlayerEvent.CastStarted) {
        resetPlaybackSpeed()
    }

    /**
     * Last state reported by the receiver; isLive and getDroppedFrames read it, and each message
     * replaces it as a whole.
     */
    private var playerState: PlayerState = PlayerState()

    /**
     * Compares the new remote state with the previous one and acts on the first newly set flag
     * only, checked in the order ended, playing, paused; a state that is both newly ended and
     * newly playing only marks Finished.
     */
    private fun syncRemotePlayerState(state: PrivateCastEvent.PlayerState) {
        // Read before any action is added, so the event checks below see the store as it was
        // before this message.
        val isActive = getPlaybackState().isActive
        val oldPlayerState = playerState
        playerState = state.playerState

        when {
            playerState.hasEnded && !oldPlayerState.hasEnded -> {
                store.addAction(PlaybackAction.UpdatePlayback(PlaybackState.Finished))
            }
            playerState.isPlaying && !oldPlayerState.isPlaying -> {
                store.addAction(PlaybackAction.UpdatePlayback(PlaybackState.Play))
                // Play is emitted only if the store was inactive before this message, while
                // Playing is set either way.
                if (!isActive) {
                    eventEmitter.emit(PlayerEvent.Play(state.playerState.currentTime))
                }
                store.addAction(PlaybackAction.UpdatePlayback(PlaybackState.Playing))
            }
            playerState.isPaused && !oldPlayerState.isPaused -> {
                store.addAction(PlaybackAction.UpdatePlayback(PlaybackState.Paused))
                // A pause reported while the store was already inactive updates the store but
                // emits no events.
                if (isActive) {
                    eventEmitter.emit(PlayerEvent.Paused(state.playerState.currentTime))
                    eventEmitter.emit(PlayerEvent.CastPaused())
                }
            }
        }
    }

    /**
     * Listeners are registered by function reference so that dispose can remove the same
     * references.
     */
    init {
        resetPlaybackSpeed()
        eventEmitter.on(PlayerEvent.CastStarted::class, ::castStarted)
        castMessagingService.addTypedListener(PrivateCastEvent.PlayerState::class, ::syncRemotePlayerState)
        castContext.addCastStateListener(castStateListener)
    }

    /**
     * With ReplayMode.LastSource the initial load starts at the last source (index 2 for three
     * sources), otherwise at index 0, and it always autoplays from offset 0.
     */
    override fun loadInitialSource() {
        val sources = sourceProvider.getSources()
        val index = when (configService.getPlaylistOptions().replayMode) {
            ReplayMode.LastSource -> sources.lastIndex
            else -> 0
        }

        loadSource(remoteSourceLoader, sources, index, true, 0.0)
    }

    /**
     * Remote client calls are posted to the main thread through mainHandler.
     */
    override fun pause() {
        ThreadingUtil.runOnMainThread(mainHandler) {
            pauseRemoteClient()
        }
    }

    override fun play() {
        ThreadingUtil.runOnMainThread(mainHandler) {
            playRemoteClient()
        }
    }

    override fun seek(position: Double) {
        // Seeking is ignored for live streams.
        if (isLive) {
            return
        }

        val playbackState = getPlaybackState()

        // The finished session is reloaded at the last source, starting at the requested position
        // without autoplay, and the local store is then reset.
        if (playbackState == PlaybackState.Finished) {
            val sources = sourceProvider.getSources()

            loadSource(remoteSourceLoader, sources, sources.lastIndex, false, position)
            resetState(store)
        } else {
            ThreadingUtil.runOnMainThread(mainHandler) {
                seekRemoteClient(position)
            }
        }
    }

    /**
     * The tolerance flag is dropped; both overloads behave the same.
     */
    override fun seek(position: Double, linearWithTolerance: Boolean) {
        seek(position)
    }

    override fun setSeekMode(seekMode: SeekMode) {
        // No-op.
    }

    override fun timeShift(targetTime: Double, linearWithTolerance: Boolean) {
        timeShift(targetTime)
    }

    override fun getDroppedFrames(): Int = playerState.droppedFrames

    /**
     * Once playback has finished, the target must be the very same instance found in the current
     * playlist, since the check uses identity and not equality. If it is not found, an
     * incorrect-API-usage event is emitted and nothing loads. Before the end, the seek is
     * forwarded to the messaging service.
     */
    override fun seekToSource(to: PlayerSource, targetTime: Double) {
        val playbackState = getPlaybackState()

        if (playbackState == PlaybackState.Finished) {
            val sources = sourceProvider.getSources()
            val index = sources.indexOfFirst { it === to }

            if (index == -1) {
                eventEmitter.emitIncorrectApiUsage("cannot see to non existing source")
                return
            }

            loadSource(remoteSourceLoader, sources, index, false, targetTime)
            resetState(store)
        } else {
            castMessagingService.seekToSource(to, targetTime)
        }
    }

    override fun timeShift(position: Double) {
        castMessagingService.timeShift(position)
    }

    /**
     * Removes the same function references and listener that init registered.
     */
    override fun dispose() {
        eventEmitter.off(::castStarted)
        castContext.removeCastStateListener(castStateListener)
        castMessagingService.removeListener(::syncRemotePlayerState)
        resetPlaybackSpeed()
    }

    // Resets the local speed only, without notifying the receiver.
    private fun resetPlaybackSpeed() {
        currentPlaybackSpeed = 1f
    }

    /**
     * Reads the current value held by the store's playback state.
     */
    private fun getPlaybackState(): PlaybackState = store.playbackState.playback.value

    /**
     * Loads the whole playlist as one PlaylistConfig, starting at sourceIndex and using the
     * current local playbackSpeed.
     */
    private fun loadSource(
        loader: CastPlaylistLoader,
        sources: List<PlayerSource>,
        sourceIndex: Int,
        autoplay: Boolean,
        startOffset: Double,
    ) {
        loader.loadPlaylist(
            PlaylistConfig(sources),
            playbackSpeed,
            autoplay,
            sourceIndex,
            startOffset,
            true,
        )
    }

    private fun playRemoteClient() {
        val castSession = castContext.castSession()
        val remoteMediaClient = castSession?.remoteMediaClient
        // Does nothing without a session or client; play is sent only when the client reports it
        // is not playing.
        if (remoteMediaClient?.isPlaying == false) {
            remoteMediaClient.play(null)
        }
    }

    private fun pauseRemoteClient() {
        val castSession = castContext.castSession()
        val remoteMediaClient = castSession?.remoteMediaClient
        if (remoteMediaClient?.isPaused == false) {
            remoteMediaClient.pause(null)
        }
    }

    private fun seekRemoteClient(seekPosition: Double) {
        val castSession = castContext.castSession()
        val remoteMediaClient = castSession?.remoteMediaClient
        // Negative positions are clamped to 0 before being converted into the seek position.
        remoteMediaClient?.seek(
            MediaSeekOptions.Builder()
                .setPosition(secondsFromDouble(seekPosition.coerceAtLeast(0.0)))
                .build(),
        )
    }
}
