/*
 * Acts as the public player facade: it routes every playback, track, casting, ad and event call to
 * the currently loaded MultiSource session, or to a fixed fallback API when no session exists.
 * Loading builds a new session through the injected PlayerComponent, replacing and disposing any
 * earlier one, then may autoplay. Volume and background changes go to the shared PlayerState store
 * as actions, with the choice between remote and local volume made by the cast connection state.
 * Player and source errors are re-posted to the main handler, where they unload the session that
 * raised them, and license errors end in destruction. After destroyInternal runs, every guarded
 * call only emits an incorrect-API-usage warning.
 */
package com.bitmovin.player.core.ads

import android.os.Handler
import android.view.Surface
import android.view.SurfaceHolder
import android.view.TextureView
import android.view.ViewGroup
import com.bitmovin.player.api.DebugConfig
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdvertisingApi
import com.bitmovin.player.api.buffer.BufferApi
import com.bitmovin.player.api.deficiency.ErrorEvent
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.deficiency.exception.EmptyPlaylistException
import com.bitmovin.player.api.drm.NagraConnectConfig
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.live.LowLatencyApi
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.playlist.PlaylistConfig
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.vr.VrApi
import com.bitmovin.player.base.internal.plugin.DefaultExtensionPoint
import com.bitmovin.player.base.internal.plugin.ExtensionPoint
import com.bitmovin.player.base.internal.plugin.Plugin
import com.bitmovin.player.base.internal.util.BitmovinCoroutineScope
import com.bitmovin.player.base.internal.util.EnvironmentUtil
import com.bitmovin.player.core.ads2.AdBreakScheduler
import com.bitmovin.player.core.cast.CastRemoteControl
import com.bitmovin.player.core.cast.CastSessionListenerRegistration
import com.bitmovin.player.core.cast.CastVolumeController
import com.bitmovin.player.core.connection.ConnectionState
import com.bitmovin.player.core.connection.isConnectedOrConnecting
import com.bitmovin.player.core.deficiency.PlayerErrorSender
import com.bitmovin.player.core.deficiency.emitNoActiveSessionWarning
import com.bitmovin.player.core.deficiency.emitSeekWarning
import com.bitmovin.player.core.drm.DrmSessionManagerRegistry
import com.bitmovin.player.core.drm2.NagraConnectPreloadingService
import com.bitmovin.player.core.error.PlayerErrorWrapper
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.events.emitFeatureUnsupported
import com.bitmovin.player.core.events.emitIncorrectApiUsage
import com.bitmovin.player.core.exoplayer.MediaPlayerCore
import com.bitmovin.player.core.ima.ImaAdsController
import com.bitmovin.player.core.injection.PlayerComponent
import com.bitmovin.player.core.injection2.DisabledPlaylist
import com.bitmovin.player.core.injection2.PlaylistApiBridge
import com.bitmovin.player.core.internal.PlayerExtensionPoint
import com.bitmovin.player.core.internal.debug.maybeSetupDebugLogging
import com.bitmovin.player.core.licensing.Permission
import com.bitmovin.player.core.livelatency.UnsupportedLowLatencyApi
import com.bitmovin.player.core.logging.PlayerLoggingConfig
import com.bitmovin.player.core.playback.PlaybackAction
import com.bitmovin.player.core.playback.PlayerState
import com.bitmovin.player.core.playback.activeVolume
import com.bitmovin.player.core.source2.CacheKey
import com.bitmovin.player.core.source2.ManagedSource
import com.bitmovin.player.core.source2.MultiSource
import com.bitmovin.player.core.source2.SourceFactory
import com.bitmovin.player.core.source2.VolumeController
import com.bitmovin.player.core.subtitle2.SubtitleTrackDefaults
import com.bitmovin.player.core.timer.ClockSynchronizationService
import kotlinx.coroutines.cancel
import kotlin.reflect.KClass
import t7.a_2

/**
 * Constructor arguments are the player's collaborators; nullable ones are optional features, and
 * each is null-checked before use and during teardown.
 */
class DefaultPlayer(
    private val playerConfig: PlayerConfig,
    private val mainHandler: Handler,
    eventEmitter: PlayerEventSource,
    private val store: PlayerState,
    private val configService: CacheKey,
    private val deficiencyService: PlayerErrorSender,
    private val permission: Permission?,
    private val limitedBufferApi: BufferApi,
    private val limitedAdvertisingApi: AdvertisingApi,
    private val exoPlayer: MediaPlayerCore,
    private val clockSynchronizationService: ClockSynchronizationService,
    private val localVolumeProcessingService: VolumeController,
    private val drmSessionManagerCache: DrmSessionManagerRegistry,
    private val vrApi: VrApi,

    private val emptyPlaylistApi: DisabledPlaylist,
    private val emptyLowLatencyApi: UnsupportedLowLatencyApi,
    private val adBreakScheduler: AdBreakScheduler?,
    private val imaAdsController: ImaAdsController?,
    private var castVolumeController: CastVolumeController?,
    private val remoteControlApi: CastRemoteControl?,
    private val castSessionListenerRegistration: CastSessionListenerRegistration?,
    private val nagraConnectPreloadingService: NagraConnectPreloadingService,
    private val rootCoroutineScope: BitmovinCoroutineScope
) : Player, ExtensionPoint, PlayerExtensionPoint {

    /**
     * Plugin registry used by addPlugin, getPlugin and removePlugin, which work even after the
     * player is destroyed.
     */
    private val extensionPoint = DefaultExtensionPoint()

    /**
     * Must be assigned through setPlayerComponent before the first load; otherwise loadPlaylist's
     * access throws, and handleLoadFailure rethrows that exception to the caller.
     */
    private lateinit var playerComponent: PlayerComponent

    /**
     * Null before the first load and after unload, a failed load or destroy; most getters then
     * return fixed defaults instead of failing.
     */
    private var session: MultiSource? = null

    /**
     * Set only by destroyInternal and never reset, so destruction is final.
     */
    override var isDestroyed = false
        private set

    /**
     * The exo player is brought to the foreground before the store is told the app left the
     * background.
     */
    override fun onStart() {
        if (checkNotDestroyed("onStart")) return

        exoPlayer.enterForeground(
            getTracksDisabledInBackground(playerConfig.tweaksConfig)
        )

        store.dispatch(PlaybackAction.SetAppInBackground(false))
    }

    override fun onResume() {
        if (checkNotDestroyed("onResume")) return

        // Only ad playback is resumed here; content stays in whatever state it was in.
        store.dispatch(PlaybackAction.SetAppInBackground(false))

        if (session?.isAd == true) {
            session?.play()
        }
    }

    override fun onPause()  {
    }

    override fun onStop() {
        if (checkNotDestroyed("onStop")) return

        // The store learns about the background before the exo player does, the reverse of the
        // order in onStart.
        store.dispatch(PlaybackAction.SetAppInBackground(true))

        exoPlayer.enterBackground(
            getTracksDisabledInBackground(playerConfig.tweaksConfig)
        )

        val isDisconnected = store.state.connectionState.value == ConnectionState.Disconnected
        // Ads always pause. Content pauses only when it is playing and not cast-connected, so a
        // stream playing on a connected cast device keeps going.
        if (((session?.isPlaying ?: false) && isDisconnected) || session?.isAd == true) {
            session?.pause()
        }
    }

    override fun setVolume(volume: Int) {
        if (checkNotDestroyed("setVolume")) return

        // Only Connected counts as remote; while Connecting the value still goes to the local
        // volume.
        if (store.state.connectionState.value == ConnectionState.Connected) {
            store.dispatch(PlaybackAction.SetRemoteVolume(volume))
        } else {
            store.dispatch(PlaybackAction.SetLocalVolume(volume))
        }
    }

    override val volume: Int
        get() = store.state.activeVolume.level

    override fun mute() {
        if (checkNotDestroyed("mute")) return

        if (store.state.connectionState.value == ConnectionState.Connected) {
            store.dispatch(PlaybackAction.Reset)
        } else {
            store.dispatch(PlaybackAction.Release)
        }
    }

    override fun unmute() {
        if (checkNotDestroyed("unmute")) return

        if (store.state.connectionState.value == ConnectionState.Connected) {
            store.dispatch(PlaybackAction.Destroy)
        } else {
            store.dispatch(PlaybackAction.Idle)
        }
    }

    override val isMuted: Boolean
        get() =
            if (store.state.connectionState.value == ConnectionState.Connected) {
                store.state.remoteVolume.value.isMuted
            } else {
                store.state.localVolume.value.isMuted
            }

    override fun setSurface(surface: Surface?) {
        if (checkNotDestroyed("setSurface")) return

        exoPlayer.setVideoSurface(surface)
    }

    override fun setTextureView(textureView: TextureView?) {
        if (checkNotDestroyed("setTextureView")) return

        exoPlayer.setVideoTextureView(textureView)
    }

    override fun setSurface(surfaceHolder: SurfaceHolder?) {
        if (checkNotDestroyed("setSurface")) return

        exoPlayer.setVideoSurfaceHolder(surfaceHolder)
    }

    /**
     * Must be called before load; see playerComponent.
     */
    fun setPlayerComponent(playerComponent: PlayerComponent) {
        this.playerComponent = playerComponent
    }

    override val config: PlayerConfig
        get() = if (isDestroyed) playerConfig else configService.playerConfig

    override val duration: Double
        get() =
            when {
                // Uses the ad's duration while an ad plays; falls back to -1.0 when there is no
                // session, no source or no known duration.
                session?.isAd == true -> session?.adDuration
                else -> session?.currentSource?.duration
            } ?: -1.0

    override val currentTime: Double
        get() = session?.currentTime ?: 0.0

    override fun getThumbnail(time: Double): Thumbnail? =
        session?.currentSource?.getThumbnail(time)

    override val playbackVideoData: VideoQuality?
        get() = session?.playbackVideoData

    override val playbackAudioData: AudioQuality?
        get() = session?.playbackAudioData

    override val videoQuality: VideoQuality?
        get() = session?.currentSource?.selectedVideoQuality

    override val availableVideoQualities: List<VideoQuality>
        get() = session?.currentSource?.availableVideoQualities ?: emptyList()

    override fun setVideoQuality(qualityId: String) {
        if (checkNotDestroyed("setVideoQuality")) return

        // requireSession emits a no-active-session warning and returns null; if there is a session
        // but no current source, the call silently does nothing.
        requireSession("setVideoQuality")?.currentSource?.setVideoQuality(qualityId)
    }

    override val audio: AudioTrack?
        get() = session?.currentSource?.selectedAudioTrack

    override val availableAudio: List<AudioTrack>
        get() = session?.currentSource?.availableAudioTracks ?: emptyList()

    override fun setAudio(trackId: String) {
        if (checkNotDestroyed("setAudio")) return

        requireSession("setAudio")?.currentSource?.setAudioTrack(trackId)
    }

    override val audioQuality: AudioQuality?
        get() = session?.currentSource?.selectedAudioQuality

    override val availableAudioQualities: List<AudioQuality>
        get() = session?.currentSource?.availableAudioQualities ?: emptyList()

    override fun setAudioQuality(qualityId: String) {
        if (checkNotDestroyed("setAudioQuality")) return

        requireSession("setAudioQuality")?.currentSource?.setAudioQuality(qualityId)
    }

    override val subtitle: SubtitleTrack?
        get() = session?.currentSource?.let {
            it.selectedSubtitleTrack ?: SubtitleTrackDefaults.OFF_TRACK
        }

    override val availableSubtitles: List<SubtitleTrack>
        get() = session?.currentSource?.availableSubtitleTracks?.plus(SubtitleTrackDefaults.OFF_TRACK) ?: emptyList()

    override fun setSubtitle(trackId: String?) {
        if (checkNotDestroyed("setSubtitle")) return

        requireSession("setSubtitle")?.currentSource?.setSubtitleTrack(
            when (trackId == SubtitleTrackDefaults.OFF_TRACK.id) {
                true -> null
                false -> trackId
            }
        )
    }

    override fun removeSubtitle(trackId: String) {
        if (checkNotDestroyed("removeSubtitle")) return

        requireSession("removeSubtitle")?.currentSource?.removeSubtitleTrack(trackId)
    }

    override val isPlaying
        get() = session?.isPlaying ?: false

    override val isPaused
        get() = session?.isPaused ?: false

    override val isStalled
        get() = session?.isStalled ?: false

    override val playbackSpeed: Float
        get() = session?.playbackSpeed ?: 1.0f

    override fun setPlaybackSpeed(speed: Float) {
        session?.setPlaybackSpeed(speed)
    }

    override fun preload() {
        if (checkNotDestroyed("preload")) return

        requireSession("preload")?.preload()
    }

    override fun pause() {
        if (checkNotDestroyed("pause")) return

        requireSession("pause")?.pause()
    }

    override fun play() {
        if (checkNotDestroyed("play")) return

        requireSession("play")?.play()
    }

    override fun seek(time: Double) {
        if (checkNotDestroyed("seek")) return

        val session = requireSession("seek") ?: return

        // The ad check comes first, so during an ad on a live source only the incorrect-usage
        // warning is emitted.
        val allowSeek = when {
            isAd -> {
                emitIncorrectApiUsage(eventEmitter, "Seeking is not allowed during an active ad.")
                false
            }
            isLive -> {
                emitSeekWarning(eventEmitter)
                false
            }
            else -> true
        }

        if (allowSeek) {
            // Negative targets are clamped to the start, for example -5.0 becomes 0.0; larger
            // values go to the session unchanged.
            val normalizedTargetTime = if (time < 0.0) 0.0 else time
            session.seek(normalizedTargetTime)
        }
    }

    override fun timeShift(offset: Double) {
        if (checkNotDestroyed("timeShift")) return

        val session = requireSession("timeShift") ?: return

        // Only live sources accept a time shift offset; on VOD a warning is emitted instead.
        if (isLive) {
            session.timeShift(offset)
        } else {
            emitIncorrectApiUsage(eventEmitter, "Time shifting is only allowed in live sources.")
        }
    }

    override val isAd: Boolean
        get() = session?.isAd ?: false

    override val ads: AdvertisingApi
        get() = session?.ads ?: limitedAdvertisingApi

    override fun preloadDrmLicense(drmConfig: NagraConnectConfig) {
        if (checkNotDestroyed("preloadDrmLicense")) return

        nagraConnectPreloadingService.prefetch(drmConfig)
    }

    override val timeShift: Double
        get() = session?.timeShift ?: Double.NEGATIVE_INFINITY

    override val maxTimeShift: Double
        get() = session?.maxTimeShift ?: Double.NEGATIVE_INFINITY

    override val playbackTimeOffsetToRelativeTime: Double
        get() = session?.playbackTimeOffsetToRelativeTime ?: 0.0

    override val playbackTimeOffsetToAbsoluteTime: Double
        get() = session?.playbackTimeOffsetToAbsoluteTime ?: 0.0

    override val isLive: Boolean
        get() = this.session?.currentSource?.isLive ?: false

    override val currentVideoFrameRate: Float
        get() = session?.currentVideoFrameRate ?: 0f

    override val droppedVideoFrames: Int
        get() = session?.droppedVideoFrames ?: 0

    override val playlist: PlaylistApiBridge
        get() = session?.playlist ?: emptyPlaylistApi

    override val source: ManagedSource?
        get() = session?.currentSource

    override fun load(playlistConfig: PlaylistConfig) {
        if (checkNotDestroyed("load")) return

        // An empty playlist is thrown to the caller, not emitted as an event; a destroyed player
        // only warns, because the destroyed check runs first.
        if (playlistConfig.sources.isEmpty()) {
            throw EmptyPlaylistException()
        }

        loadPlaylist(playlistConfig)
    }

    override fun load(sourceConfig: SourceConfig) =
        load(PlaylistConfig(listOf(SourceFactory.createSource(sourceConfig))))

    override fun load(source: Source) =
        load(PlaylistConfig(listOf(source)))

    override fun unload() {
        // With resetCasting false, session.unload always runs before the session is released.
        unloadSession(resetCasting = false)
    }

    override val lowLatency: LowLatencyApi
        get() = session?.lowLatency ?: emptyLowLatencyApi

    override val buffer: BufferApi
        get() = session?.buffer ?: limitedBufferApi

    override val vr: VrApi
        get() = session?.vr ?: vrApi

    override val isCastAvailable: Boolean
        get() = when {
            isDestroyed -> false
            else -> remoteControlApi?.isCastAvailable == true
        }

    override val isCasting: Boolean
        get() = when {
            isDestroyed -> false
            else -> remoteControlApi?.isCasting == true
        }

    override fun castVideo() {
        if (checkNotDestroyed("castVideo")) return

        // apply returns its receiver, so the unsupported-feature event is emitted only when
        // remoteControlApi is null.
        remoteControlApi?.apply { castVideo() } ?: emitFeatureUnsupported(
            eventEmitter, "Casting is not supported as it is not configured."
        )
    }

    override fun castStop() {
        if (checkNotDestroyed("castStop")) return

        remoteControlApi?.apply { castStop() } ?: emitFeatureUnsupported(
            eventEmitter, "Casting is not supported as it is not configured."
        )
    }

    override fun destroy() {
        // A second destroy only emits a warning; teardown runs once.
        if (checkNotDestroyed("destroy")) return

        destroyInternal()
    }

    override fun scheduleAd(adItem: AdItem) {
        if (checkNotDestroyed("scheduleAd")) return

        ads.schedule(adItem)
    }

    override fun setMaxSelectableVideoBitrate(videoMaxBitrate: Int) {
        if (checkNotDestroyed("setMaxSelectableVideoBitrate")) return

        requireSession("setMaxSelectableVideoBitrate")?.setMaxSelectableVideoBitrate(videoMaxBitrate)
    }

    override fun setMaxSelectableVideoQualityForViewportSize(width: Int, height: Int) {
        if (checkNotDestroyed("setMaxSelectableVideoQualityForViewportSize")) return

        requireSession("setMaxSelectableVideoQualityForViewportSize")
            ?.setMaxSelectableVideoQualityForViewportSize(width, height)
    }

    override fun skipAd() {
        if (checkNotDestroyed("skipAd")) return

        ads.skip()
    }

    override fun setAdViewGroup(adContainer: ViewGroup?) {
        if (checkNotDestroyed("setAdViewGroup")) return

        ads.setViewGroup(adContainer)
    }

    private fun loadPlaylist(playlistConfig: PlaylistConfig) {
        // The previous session is released before validation and creation, so a failed load leaves
        // the player with no session.
        releaseSession()
        configService.validate(playlistConfig.options)

        try {
            val playlistComponent = playerComponent.playlistComponentFactory.create(playlistConfig)
            // The new component is registered with its playlist manager before it becomes the
            // active session.
            playlistComponent.playlistManager.add(playlistComponent)
            this.session = playlistComponent.multiPlaylistManager
        } catch (throwable: Throwable) {
            handleLoadFailure(playlistConfig, throwable)
            return
        }

        // The Active event is emitted only on success; failures return early inside the catch.
        val readyEvent = PlayerEvent.Active()
        eventEmitter.emit(readyEvent)

        maybeAutoplay()
    }

    private fun maybeAutoplay() {
        // Autoplay starts only when the connection state is neither connected nor connecting and
        // autoplay is enabled in configService's current config.
        val isConnected = !store.state.connectionState.value.isConnectedOrConnecting
        if (isConnected && configService.playerConfig.playbackConfig.isAutoplayEnabled) {
            session?.play()
        }
    }

    private fun releaseSession() {
        // The field is cleared before dispose runs, so reads of session during disposal find null
        // rather than a session being torn down.
        session?.also {
            session = null
            it.dispose()
        }
    }

    private fun handleLoadFailure(
        playlistConfig: PlaylistConfig,
        throwable: Throwable
    ) = when (throwable) {
        is PlayerErrorWrapper.PlayerErrorCause -> {
            deficiencyService.emitError(throwable.errorEvent)
        }
        is PlayerErrorWrapper.SourceErrorCause -> {
            // Source-level causes are emitted on the emitter of the source whose id matches; if no
            // source matches, the error is dropped.
            playlistConfig
                .toInternalSources()
                .find { it.id == throwable.sourceId }
                ?.eventEmitter
                ?.emit(throwable.errorEvent)
        }
        else -> throw throwable
    }

    private fun unloadSession(resetCasting: Boolean) {
        // This guard also makes unload calls after destruction only warn.
        if (checkNotDestroyed("unload")) return

        val session = requireSession("unload") ?: return

        // On the error path (resetCasting true), session.unload runs only if stopCastingOnError is
        // set; the session is released in either case.
        if (!resetCasting || config.remoteControlConfig.stopCastingOnError) {
            session.unload()
        }

        releaseSession()
    }

    /**
     * Handles [errorEvent] on the main thread via [mainHandler], together with the session
     * that was active when the error arrived.
     */
    private fun onError(errorEvent: ErrorEvent) {
        // The session is captured now, so handleError can tell whether it was replaced before the
        // posted block ran.
        val origin = session
        mainHandler.post { handleError(errorEvent, origin) }
    }

    private fun handleError(errorEvent: ErrorEvent, origin: MultiSource?) {
        val currentSession = session
        // Only the session that raised the error is unloaded; if a later load swapped in session B
        // before the post ran, an error from session A leaves B alone.
        if (currentSession != null && currentSession == origin) {
            unloadSession(resetCasting = true)
        }

        when (errorEvent.code) {
            // Both license failures end with the player destroyed; destroyInternal is called
            // directly only if destroy returned without destroying.
            PlayerErrorCode.LicenseKeyNotFound,
            PlayerErrorCode.LicenseAuthenticationFailed -> {
                destroy()
                if (!isDestroyed) {
                    destroyInternal()
                }
            }
            else -> {}
        }
    }

    private fun destroyInternal() {
        // The flag is set before any teardown step, so re-entrant calls during teardown return at
        // this check.
        if (isDestroyed) return

        isDestroyed = true

        // The store is stopped and the Destroy event is emitted while the session still exists,
        // then the session is released and the services are disposed.
        store.dispatch(PlaybackAction.Stop)

        eventEmitter.emit(PlayerEvent.Destroy())

        releaseSession()

        permission?.dispose()
        adBreakScheduler?.dispose()
        imaAdsController?.dispose()
        clockSynchronizationService.dispose()
        localVolumeProcessingService.dispose()
        castVolumeController?.apply {
            dispose()
            // The controller is dropped after disposal because the field is a var; the other
            // services are disposed in place.
            castVolumeController = null
        }
        castSessionListenerRegistration?.dispose()
        nagraConnectPreloadingService.dispose()
        drmSessionManagerCache.releaseAll()
        // The exo player is released and the coroutine scope cancelled last, after every service
        // that might still use them is disposed.
        exoPlayer.release()
        rootCoroutineScope.cancel()
    }

    /**
     * Emits an incorrect API usage warning if the player was destroyed.
     *
     * Returns `true` when the player is destroyed and the given operation must not be executed,
     * `false` otherwise.
     */
    private fun checkNotDestroyed(operationName: String): Boolean {
        return if (isDestroyed) {
            emitIncorrectApiUsage(
                eventEmitter,
                "The player was destroyed and must not be used any more, therefore $operationName has no effect."
            )
            true
        } else {
            false
        }
    }

    /**
     * Returns the session, or emits a warning naming the operation and returns null so callers can
     * stop with ?. or ?: return.
     */
    private fun requireSession(operationName: String): MultiSource? {
        return session ?: run {
            emitNoActiveSessionWarning(eventEmitter, operationName)
            null
        }
    }

    /**
     * Declared before the init block, so it is already assigned when init subscribes to errors.
     */
    override val eventEmitter: PlayerEventSource = eventEmitter

    override fun <E : Event> next(eventClass: KClass<E>, action: (E) -> Unit) {
        // next subscribes for a single delivery via subscribeOnce, while on keeps the
        // subscription.
        if (checkNotDestroyed("next")) return

        eventEmitter.subscribeOnce(eventClass, action)
    }

    override fun <E : Event> on(eventClass: KClass<E>, action: (E) -> Unit) {
        if (checkNotDestroyed("on")) return

        eventEmitter.subscribe(eventClass, action)
    }

    override fun <E : Event> off(eventClass: KClass<E>, action: (E) -> Unit) {
        // Removal is not guarded, so listeners can still be detached after destroy.
        eventEmitter.off(eventClass, action)
    }

    override fun off(action: (Event) -> Unit) {
        eventEmitter.off(action)
    }

    override fun addPlugin(plugin: Plugin) {
        extensionPoint.addPlugin(plugin)
    }

    override fun getPlugin(type: KClass<out Plugin>): Plugin? {
        return extensionPoint.getPlugin(type)
    }

    override fun removePlugin(type: KClass<out Plugin>): Plugin? {
        return extensionPoint.removePlugin(type)
    }

    init {
        // Player and source errors share onError, so both unload the session that raised them.
        this.eventEmitter.on(PlayerEvent.Error::class, ::onError)
        this.eventEmitter.on(SourceEvent.Error::class, ::onError)

        // Permission is requested once, at construction; destroyInternal disposes it.
        permission?.request()

        if (DebugConfig.isLoggingEnabled()) {
            exoPlayer.addAnalyticsListener(
                a_2(
                    "BitmovinExoPlay(${this.hashCode().toString(16)})"
                )
            )
        }

        maybeSetupDebugLogging(this, PlayerLoggingConfig)

        // Emitted last in init, so the Info event carries the environment description and the
        // constructor config.
        eventEmitter.emit(
            PlayerEvent.Info(
                "Player created with environment ${EnvironmentUtil.getEnvironmentDescription()} and config $playerConfig"
            )
        )
    }
}
