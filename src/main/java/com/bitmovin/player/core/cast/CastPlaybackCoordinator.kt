package com.bitmovin.player.core.cast

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.playlist.PlaylistConfig
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.events.PlayerListenerBridge
import com.bitmovin.player.core.injection2.PlaylistApiBridge
import com.bitmovin.player.core.playback.PlaybackState
import com.bitmovin.player.core.playback2.PlaybackStates
import com.bitmovin.player.core.source2.CastPlaybackAdapter
import com.bitmovin.player.core.source2.PlayerImpl
import com.bitmovin.player.core.source2.PlaybackService
import com.bitmovin.player.core.source2.PlaylistSources
import com.bitmovin.player.event.PrivateCastEvent

/**
 * Hands playback over between the local player and the cast receiver
 * when a cast session starts or stops.
 */
internal class CastPlaybackCoordinator(
    private val store: PlaybackState,
    private val eventEmitter: PlayerEventSource,
    private val sourceProvider: PlaylistSources,
    private val playlist: PlaylistApiBridge,
    private val localPlaybackService: PlaybackService,
    private val localPlayer: PlayerImpl,
    private val remoteSourceLoader: CastPlaylistLoader,
    private val remotePlayer: CastPlaybackAdapter,
    private val castEventEmitter: PlayerListenerBridge
) {

    /**
     * Set only when the cast is waiting for a device, before local playback is paused, so the
     * autoplay flag reflects the local state before casting began.
     */
    private var wasPlayingBeforeCast: Boolean = false
    /**
     * Becomes true on the first Playing event and is never reset here, so after any playback the
     * receiver starts from the local position instead of the configured offset.
     */
    private var hasPlayed = false
    /**
     * Checked right after play() in onCastStopping, so the position sync is skipped if disposal
     * has already happened by then.
     */
    private var disposed = false

    init {
        eventEmitter.on<PlayerEvent.Playing>(::onPlaying)
        eventEmitter.on<PlayerEvent.CastStarted>(::onCastStarted)
        eventEmitter.on<PlayerEvent.CastWaitingForDevice>(::onCastWaitingForDevice)
        castEventEmitter.addTypedListener<PrivateCastEvent.CastStopping>(::onCastStopping)
    }

    fun dispose() {
        disposed = true
        eventEmitter.off(::onPlaying)
        eventEmitter.off(::onCastWaitingForDevice)
        eventEmitter.off(::onCastStarted)
        castEventEmitter.removeCallback(::onCastStopping)
    }

    private fun onCastStopping(castStoppingEvent: PrivateCastEvent.CastStopping) {
        val newPlaybackState = store.playbackState.state().value
        // Local playback resumes only if the stored state is active and not paused. The position
        // is synced afterwards in either case unless the coordinator was disposed.
        if (PlaybackStates.isActive(newPlaybackState) && !store.state.isPaused().value) {
            localPlaybackService.play()
            if (disposed) {
                return
            }
        }

        val currentSource = sourceProvider.pendingSource

        // Live streams always take the remote time shift. For VOD, with no pending source the
        // local player seeks within its current source, and otherwise the playlist seeks to the
        // remote time within the pending source.
        if (currentSource == null) {
            if (remotePlayer.isLive) {
                localPlayer.timeShift(remotePlayer.timeShift)
            } else {
                localPlayer.seek(remotePlayer.currentTime)
            }
        } else {
            if (remotePlayer.isLive) {
                localPlayer.timeShift(remotePlayer.timeShift)
            } else {
                playlist.seek(currentSource, remotePlayer.currentTime)
            }
        }
    }

    private fun onCastStarted(castStartedEvent: PlayerEvent.CastStarted) {
        val baseSource = sourceProvider.pendingSource

        remoteSourceLoader.loadPlaylist(
            PlaylistConfig(sourceProvider.sources),
            playbackSpeed = localPlayer.playbackSpeed,
            autoplay = wasPlayingBeforeCast,
            startTime = if (hasPlayed) {
                localPlayer.currentTime
            } else {
                // Null if there is no pending source, config or options, so the receiver may get
                // no start time at all.
                baseSource?.config?.options?.getEffectiveStartOffset()
            },
        )
    }

    /**
     * Must run before onCastStarted, because the playlist load there reads wasPlayingBeforeCast as
     * its autoplay flag.
     */
    private fun onCastWaitingForDevice(waitingForDeviceEvent: PlayerEvent.CastWaitingForDevice) {
        wasPlayingBeforeCast = localPlayer.isPlaying
        localPlaybackService.pause()
    }

    private fun onPlaying(playingEvent: PlayerEvent.Playing) {
        hasPlayed = true
    }
}
