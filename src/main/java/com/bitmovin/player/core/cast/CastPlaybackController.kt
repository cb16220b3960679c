/*
 * Mirrors the cast receiver's playback into a local PlayerState and republishes it as private cast
 * events. Listeners on the remote media client are attached at construction and again on each
 * CastStarted. Status updates and 500 ms progress ticks then flow through CastStateMapper into
 * playerState and into the playlist aggregator. CastStopped and resetState restore a fresh state.
 * dispose sets a flag and detaches the listeners on the main thread; after that, the status, queue
 * and progress callbacks return early.
 */
package com.bitmovin.player.core.cast

import android.os.Handler
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.casting.PlayerState
import com.bitmovin.player.core.events.PlayerEventEmitter
import com.bitmovin.player.core.events.PlayerListenerBridge
import com.bitmovin.player.core.events.PrivateEventSource
import com.bitmovin.player.core.internal.ThreadingUtil
import com.bitmovin.player.core.util.TimeUnits
import com.bitmovin.player.event.PrivateCastEvent
import com.google.android.gms.cast.MediaError
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.media.RemoteMediaClient

/**
 * Private event registration is delegated to the listener bridge, the same object the state events
 * are emitted on.
 */
internal class CastPlaybackController(private val castContext: CastContext,
                                      private val playlistStateAggregator: PlaylistStateAggregator,
                                      private val eventEmitter: PlayerListenerBridge,
                                      private val publicEventEmitter: PlayerEventEmitter,
                                      private val mainHandler: Handler,
): Disposable, PrivateEventSource by eventEmitter {

    /**
     * Replaced as a whole by updateState and resetState rather than mutated, so readers see a
     * complete snapshot.
     */
    var playerState: PlayerState = PlayerState()
        private set

    /**
     * Set by dispose before the listeners are removed, so callbacks that still arrive in between
     * are ignored.
     */
    private var disposed = false

    private val remoteMediaCallback = object : RemoteMediaClient.Callback() {
        override fun onStatusUpdated() {
            if (disposed) return

            val remoteMediaClient = castContext.getRemoteMediaClient()
            // The aggregator is updated even when the client is null, before the early return.
            playlistStateAggregator.update(remoteMediaClient)
            if (remoteMediaClient == null) return

            // Track lists are published first. The same lists are then used to pick the active
            // tracks for the new state.
            val availableAudio = CastStateMapper.getAudioTracks(remoteMediaClient)
            eventEmitter.emit(PrivateCastEvent.GetAvailableAudio(availableAudio.toTypedArray()))
            val availableSubtitles = CastStateMapper.getSubtitleTracks(remoteMediaClient)
            eventEmitter.emit(PrivateCastEvent.GetAvailableSubtitles(availableSubtitles.toTypedArray()))
            updateState(
                remoteMediaClient,
                activeSubtitleTrack = getActiveSubtitleTrack(remoteMediaClient.mediaStatus,
                                                             availableSubtitles),
                activeAudioTrack = getActiveAudioTrack(remoteMediaClient.mediaStatus, availableAudio),
            )
            eventEmitter.emit(PrivateCastEvent.PlayerState(playerState))
        }

        override fun onMediaError(error: MediaError) {
            CastStateMapper.emitMediaError(publicEventEmitter, error)
        }

        override fun onQueueStatusUpdated() {
            if (disposed) return
            playlistStateAggregator.update(castContext.getRemoteMediaClient())
        }
    }

    /**
     * Maps the client's current media status onto the previous state. Null arguments fall back
     * inside CastStateMapper: a null progress uses the status's own time, and null tracks keep the
     * earlier ones.
     */
    fun updateState(
        remoteMediaClient: RemoteMediaClient,
        progressInSeconds: Double? = null,
        activeSubtitleTrack: SubtitleTrack? = null,
        activeAudioTrack: AudioTrack? = null,
    ) {
        synchronized(playerState) {
            playerState = CastStateMapper.mapState(playerState,
                remoteMediaClient.mediaStatus,
                activeSubtitleTrack,
                activeAudioTrack,
                progressInSeconds)
        }
    }

    /**
     * Called about every 500 ms while attached. It passes only the progress, so the tracks in
     * playerState stay as they were.
     */
    private val progressListener = RemoteMediaClient.ProgressListener { progressMs, _ ->
        val remoteMediaClient = if (!disposed) castContext.getRemoteMediaClient() else null
        remoteMediaClient?.let {
            updateState(it, TimeUnits.toDoubleSeconds(progressMs))
            eventEmitter.emit(PrivateCastEvent.PlayerState(playerState))
        }
    }

    /**
     * Listeners for a session that already exists are attached here; later sessions are handled by
     * onCastStarted.
     */
    init {
        publicEventEmitter.on(PlayerEvent.CastStarted::class, ::onCastStarted)
        publicEventEmitter.on(PlayerEvent.CastStopped::class, ::onCastStopped)

        ThreadingUtil.runOnMainThread(mainHandler) {
            castContext.addRemoteListeners()
        }
    }

    private fun onCastStarted(castStarted: PlayerEvent.CastStarted) {
        if (disposed) return

        val remoteMediaClient = castContext.getRemoteMediaClient()
        if (remoteMediaClient != null) {
            // Removing before adding keeps a single registration when init or an earlier
            // CastStarted already attached the listeners.
            remoteMediaClient.removeProgressListener(progressListener)
            remoteMediaClient.unregisterCallback(remoteMediaCallback)
            remoteMediaClient.addProgressListener(progressListener, 500L)
            remoteMediaClient.registerCallback(remoteMediaCallback)

            playlistStateAggregator.update(remoteMediaClient)
        } else {
            // Nothing is attached in this case; a general warning is emitted instead.
            publicEventEmitter.emit(
                PlayerEvent.Warning(PlayerWarningCode.General, "Could not attach listeners to remote media client.")
            )
        }
    }

    private fun onCastStopped(castStopped: PlayerEvent.CastStopped) {
        resetState()
    }

    /**
     * Also resets the playlist aggregator, so both start empty for the next session.
     */
    fun resetState() {
        synchronized(playerState) {
            playerState = PlayerState()
            playlistStateAggregator.reset()
        }
    }

    override fun dispose() {
        disposed = true
        publicEventEmitter.off(::onCastStarted)
        publicEventEmitter.off(::onCastStopped)

        ThreadingUtil.runOnMainThread(mainHandler) {
            castContext.removeRemoteListeners()
        }
    }

    /**
     * Does nothing when there is no current session or no remote media client.
     */
    private fun CastContext.addRemoteListeners() {
        val remoteMediaClient = sessionManager.currentCastSession?.remoteMediaClient ?: return
        remoteMediaClient.addProgressListener(progressListener, 500L)
        remoteMediaClient.registerCallback(remoteMediaCallback)
    }

    private fun CastContext.removeRemoteListeners() {
        val remoteMediaClient = sessionManager.currentCastSession?.remoteMediaClient ?: return
        remoteMediaClient.removeProgressListener(progressListener)
        remoteMediaClient.unregisterCallback(remoteMediaCallback)
    }
}
