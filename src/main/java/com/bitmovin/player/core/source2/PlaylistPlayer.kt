/*
 * PlaylistPlayer implements Player2 by sending each call to either a local player or an optional
 * cast remote player. The constructor receives the playlist services, and the cast-related ones
 * are nullable; when they are null, every call falls back to the local player. At construction the
 * playlist is loaded into the local loader and, if present, the cast loader. Commands go through
 * resolvePlayer, which already picks the remote while a cast session is connecting. Most read-only
 * properties go through resolveCastPlayer, which switches only once casting is fully established.
 * dispose tears everything down in a fixed order and emits Inactive last.
 */
package com.bitmovin.player.core.source2

import com.bitmovin.player.api.advertising.AdvertisingApi
import com.bitmovin.player.api.buffer.BufferApi
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.live.LowLatencyApi
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.playlist.PlaylistConfig
import com.bitmovin.player.api.vr.VrApi
import com.bitmovin.player.core.audio.CastAudioTrackSync
import com.bitmovin.player.core.buffer.BufferSettingsProcessor
import com.bitmovin.player.core.cast.CastEventSink
import com.bitmovin.player.core.cast.CastPlaybackCoordinator
import com.bitmovin.player.core.cast.CastPlaylistLoader
import com.bitmovin.player.core.control.PlaybackController
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.impression.CacheHandle
import com.bitmovin.player.core.injection2.PlaylistApiBridge
import com.bitmovin.player.core.injection2.PlaylistDisposable
import com.bitmovin.player.core.live.LiveSyncHandle
import com.bitmovin.player.core.live.PlayheadController
import com.bitmovin.player.core.livelatency.RoutingLowLatencyApi
import com.bitmovin.player.core.metadata2.MetadataService
import com.bitmovin.player.core.playback.PlaybackAction
import com.bitmovin.player.core.playback.PlaybackState
import com.bitmovin.player.core.playback.PlaybackStateStore
import com.bitmovin.player.core.quality.QualityTracker
import com.bitmovin.player.core.source.AnalyticsEventBridge
import com.bitmovin.player.core.subtitle2.CastSubtitleSync
import com.bitmovin.player.core.subtitle2.ForcedSubtitleController
import com.bitmovin.player.core.vr.CastAwareVrApi

/**
 * Any cast collaborator can be null at once, since each one is used through safe calls, so the
 * player also works without cast support.
 */
class PlaylistPlayer(
    playlistConfig: PlaylistConfig,
    private val store: PlaybackState,
    private val eventEmitter: PlayerEventSource,
    private val sourceRegistry: SourceManager,
    private val sourceProvider: PlaylistSources,
    private val localSourceLoader: PlaylistManager,
    private val localPlayer: PlayerImpl,
    private val sourceRepository: CacheHandle?,
    private val playlistTransitioningService: PlaylistDisposable,
    private val exoPlayerPlaybackStateTranslator: PlaybackEventBridge,
    private val playbackProcessingService: PlaybackStateHandler,
    private val playheadModeProcessingService: PlayheadController,
    playlistApi: PlaylistApiBridge,
    bufferApi: BufferApi,
    advertisingApi: AdvertisingApi,
    private val bufferSettingsProcessingService: BufferSettingsProcessor,
    private val metadataService: MetadataService,
    private val activePeriodTranslator: AnalyticsEventBridge,
    private val playbackQualityTranslator: QualityTracker,
    private val externallyControlledSubtitleHandler: ForcedSubtitleController,
    private val playbackTimeTranslator: LiveSyncHandle,
    private val startOffsetService: LocalStartOffsetService,
    private val castingService: CastEventSink?,
    private val playlistLoader: CastPlaylistLoader?,
    private val remotePlayer: CastPlaybackAdapter?,
    private val auxiliaryPlayer: CastPlaybackCoordinator?,
    private val playerLifecycle: CastSubtitleSync?,
    private val subtitleSession: CastAudioTrackSync?,

    ) : Player2 {

    // Built once and reused, so the lowLatencyApi getter gives the same router each time and the
    // router sees both players and the casting state.
    private val routingLowLatencyApi = RoutingLowLatencyApi(localPlayer, remotePlayer, castingService)
    // Routes VR calls using the same three inputs as the low-latency router.
    private val castAwareVrApi = CastAwareVrApi(localPlayer, remotePlayer, castingService)

    init {
        // Loading happens in init, so a new instance already has its playlist and no separate load
        // call exists.
        localSourceLoader.loadPlaylist(playlistConfig)

        // Hands the playlist to the cast playlist loader, at the remote player's speed or 1.0.
        playlistLoader?.loadPlaylist(playlistConfig, remotePlayer?.playbackSpeed?.toDouble() ?: 1.0)
    }

    // ---- PUBLIC DEFAULT PLAYER API ----

    override val playlist: ManagedSource
        get() = sourceProvider.activeSource

    // Only dispatches a reset action into the shared state store; no player is called directly.
    override fun preload() {
        store.dispatch(PlaybackAction.Reset)
    }

    override fun dispose() {
        // Services are disposed before the players are restarted and released, then the source
        // registry is disposed and the store entry cleared. Inactive is emitted last, so listeners
        // get it only after all teardown is done.
        disposeComponents()
        localPlayer.restart()
        releaseResources()
        sourceRegistry.dispose()
        // Setting the PlaybackStateStore slot to null drops that state from the store.
        store.setState(PlaybackStateStore::class, null)
        eventEmitter.emit(PlayerEvent.Inactive())
    }

    // ---- Playback Control ----

    override fun play() {
        // resolvePlayer treats connecting as casting, so a play issued during cast connection goes
        // to the remote player.
        resolvePlayer().play()
    }

    override fun pause() {
        resolvePlayer().pause()
    }

    override fun seek(time: Double) {
        resolvePlayer().seek(time)
    }

    override val isPlaying: Boolean
        get() = resolvePlayer().isPlaying

    override val isPaused: Boolean
        get() = resolvePlayer().isPaused

    // Reads use resolveCastPlayer, so while a session is still connecting these values still come
    // from the local player.
    override val currentTime: Double
        get() = resolveCastPlayer().currentTime

    override val isStalled: Boolean
        get() = resolveCastPlayer().isStalled

    override val isAd: Boolean
        get() = resolveCastPlayer().isAd

    override val timeShift: Double
        get() = resolveCastPlayer().timeShift

    override val maxTimeShift: Double
        get() = resolveCastPlayer().maxTimeShift

    override fun timeShift(offset: Double) {
        // Time shifting is skipped for non-live content; the check and the call each resolve the
        // player again.
        if (resolveCastPlayer().isLive) {
            resolveCastPlayer().timeShift(offset)
        }
    }

    // ---- Playback ----

    override fun reset() {
        // Only stops remote media, so without a remote player reset does nothing.
        remotePlayer?.stopRemoteMedia()
    }

    override val playbackSpeed: Float
        get() = resolveCastPlayer().playbackSpeed

    override val duration: Double?
        get() = resolveCastPlayer().duration

    override fun setPlaybackSpeed(speed: Float) {
        // Both players get the speed, whatever the casting state, so either one keeps it when
        // playback moves between them.
        remotePlayer?.setPlaybackSpeed(speed)
        localPlayer.setPlaybackSpeed(speed)
    }

    override fun setMaxSelectableVideoBitrate(bitrate: Int) {
        // The local cap is applied every time; the remote one only while casting is established,
        // not while connecting.
        localPlayer.setMaxVideoBitrate(bitrate)
        if (castingService?.isCasting == true) {
            remotePlayer?.limitMaxVideoBitrate(bitrate)
        }
    }

    override fun setMaxSelectableVideoQualityForViewportSize(width: Int, height: Int) {
        // Same rule as the bitrate cap: the local viewport is set every time, the remote size
        // limit only while casting.
        localPlayer.setViewportSize(width, height)
        if (castingService?.isCasting == true) {
            remotePlayer?.limitMaxVideoSize(width, height)
        }
    }

    // ---- Quality information ----

    override val videoQuality: VideoQuality
        get() = resolveCastPlayer().playbackVideoData

    override val audioQuality: AudioQuality
        get() = resolveCastPlayer().playbackAudioData

    override val currentVideoFrameRate: Float
        get() = resolveCastPlayer().currentVideoFrameRate

    override val droppedVideoFrames: Int
        get() = resolveCastPlayer().droppedVideoFrames

    // ---- VR APIs ----

    override val vrApi: VrApi
        get() = castAwareVrApi

    // ---- Time Offset ----

    override val playbackTimeOffsetToAbsoluteTime: Double
        get() = resolveCastPlayer().playbackTimeOffsetToAbsoluteTime

    override val playbackTimeOffsetToRelativeTime: Double
        get() = resolveCastPlayer().playbackTimeOffsetToRelativeTime

    // ---- Low-latency ----
    override val lowLatencyApi: LowLatencyApi
        get() = routingLowLatencyApi

    // ---- Playlist ----
    override val playlistApi: PlaylistApiBridge = playlistApi

    // ---- Advertising ----
    override val advertisingApi: AdvertisingApi = advertisingApi

    // ---- Buffer ----
    override val bufferApi: BufferApi = bufferApi

    // ---- PRIVATE API ----

    private fun disposeComponents() {
        // Nullable components such as the cache handle and cast subtitle and audio sync are
        // skipped when absent; the rest are disposed one after another in this order.
        localSourceLoader.dispose()
        sourceRepository?.dispose()
        bufferSettingsProcessingService.dispose()
        playbackProcessingService.dispose()
        playheadModeProcessingService.dispose()
        metadataService.dispose()
        playlistTransitioningService.dispose()
        exoPlayerPlaybackStateTranslator.dispose()
        activePeriodTranslator.dispose()
        playbackQualityTranslator.dispose()
        playerLifecycle?.dispose()
        subtitleSession?.dispose()
        externallyControlledSubtitleHandler.dispose()
        playbackTimeTranslator.dispose()
        startOffsetService.dispose()
    }

    private fun resolvePlayer(): PlaybackController {
        // Example: remotePlayer present, isCasting false, isConnecting true gives the remote
        // player; castingService null or remotePlayer null gives localPlayer.
        val activeRemotePlayer = remotePlayer?.takeIf { isCastingActive() }
        return activeRemotePlayer ?: localPlayer
    }

    private fun resolveCastPlayer(): PlaybackController {
        // Unlike resolvePlayer, connecting alone does not count, so reads switch to the remote
        // only once isCasting is true.
        val activeRemotePlayer = remotePlayer?.takeIf { castingService?.isCasting == true }
        return activeRemotePlayer ?: localPlayer
    }

    // With castingService null, let yields null and null == true is false, so no cast service
    // means not casting.
    private fun isCastingActive(): Boolean =
        castingService?.let { it.isCasting || it.isConnecting() } == true

    /**
     * Releases the local player and, when present, the remote player and the cast playback coordinator.
     */
    private fun releaseResources() {
        localPlayer.release()
        remotePlayer?.release()
        auxiliaryPlayer?.release()
    }
}
