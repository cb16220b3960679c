/*
 * Wraps one ExoPlayer behind the MediaPlayerCore interface, building it once in the constructor
 * from the injected track selector, load control, bandwidth meter, renderers factory, analytics
 * collector and config. Most calls are sent to the player's application looper through
 * runOnAppThread, which blocks the caller until the block has run there. Live-offset and renderer
 * codec settings are instead applied on the playback looper through the suspending
 * runOnAppThread2. Listeners are mirrored in local sets so release can detach them before the
 * player itself is released, and a released flag makes later listener registration a no-op.
 */
package com.bitmovin.player.core.exoplayer

import android.content.Context
import android.os.Looper
import android.view.Surface
import android.view.SurfaceHolder
import android.view.TextureView
import com.bitmovin.media3.common.AudioAttributes
import com.bitmovin.media3.common.C
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.common.PlaybackParameters
import com.bitmovin.media3.common.Player
import com.bitmovin.media3.common.Timeline
import com.bitmovin.media3.common.Tracks
import com.bitmovin.media3.exoplayer.DefaultLivePlaybackSpeedControl
import com.bitmovin.media3.exoplayer.ExoPlayer
import com.bitmovin.media3.exoplayer.RendererCapabilities
import com.bitmovin.media3.exoplayer.SeekParameters
import com.bitmovin.media3.exoplayer.analytics.AnalyticsListener
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.media3.exoplayer.video.VideoFrameMetadataListener
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.analytics.PeriodIndexTracker
import com.bitmovin.player.core.network2.ForwardingBandwidthMeter
import com.bitmovin.player.core.retry.ResolutionListener
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.decoder.CustomRendererFactory
import com.bitmovin.player.core.renderer.VideoRenderer
import com.bitmovin.player.core.scope.SessionScope
import com.bitmovin.player.core.playback.PlayerState2
import com.bitmovin.player.core.abr.AdAwareTrackSelector
import com.bitmovin.player.core.util.PlayerFactory
import com.bitmovin.player.core.util.QueueFactory
import com.bitmovin.player.core.util.TimeConversions
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Owns the ExoPlayer for its whole lifetime; after release the underlying player is released and
 * listener registration is ignored.
 */
internal class ExoPlayerAdapter(
    context: Context,
    store: PlayerState2,
    coroutineScope: SessionScope,
    eventEmitter: PlayerEventSource,
    trackSelector: AdAwareTrackSelector,
    loadControl: PlayerLoadControl,
    analyticsCollector: PeriodIndexTracker,
    rendererReportProcessor: PlayerSubsystem,
    renderersFactory: CustomRendererFactory,
    bandwidthMeter: ForwardingBandwidthMeter,
    delegatingExoPlaybackExceptionHandler: ResolutionListener,
    exoPlayerConfig: ExoPlayerConfig,
) : MediaPlayerCore {

    private val loadControl: PlayerLoadControl
    private val rendererReportProcessor: PlayerSubsystem
    private val dispatcherFactory: PlayerFactory
    private val mainScope: CoroutineScope
    /**
     * Kept so the live-offset methods reach the same controller that is handed to the builder
     * below.
     */
    private val liveOffsetController: DefaultLivePlaybackSpeedControl

    /**
     * Holds the most recently set video output; each setter keeps at most one of these three
     * non-null.
     */
    private var surfaceHolder: SurfaceHolder? = null
    private var surface: Surface? = null
    private var textureView: TextureView? = null

    /**
     * Lazy because the dispatcher wraps exoPlayer's application looper, and exoPlayer is only
     * assigned later in init; the first runOnAppThread call, the playbackParameters assignment,
     * creates it.
     */
    private val applicationDispatcher: Lazy<MainCoroutineDispatcher> = lazy {
        createAppThreadDispatcher()
    }

    /**
     * Likewise created on the first runOnAppThread2 call, from exoPlayer's playback looper.
     */
    private val playbackDispatcher: Lazy<CoroutineDispatcher> = lazy {
        createPlaybackDispatcher()
    }

    /**
     * Set first in release; the listener methods and setVideoFrameMetadataListener check it and do
     * nothing once it is true.
     */
    private var released = false

    /**
     * Mirrors every listener registered through this class so release can remove them all from the
     * player.
     */
    private var analyticsListeners: Set<AnalyticsListener> = emptySet()
    private var playerListeners: Set<Player.Listener> = emptySet()

    private val exoPlayer: ExoPlayer

    init {
        this.loadControl = loadControl
        this.rendererReportProcessor = rendererReportProcessor
        dispatcherFactory = QueueFactory.createQueue()
        mainScope = createMainScope(coroutineScope)
        liveOffsetController = dispatcherFactory.createDefaultBuilder()

        exoPlayer = dispatcherFactory.createExoPlayerBuilder(
            context,
            renderersFactory
        ).apply {
            setTrackSelector(trackSelector)
            setLoadControl(this@ExoPlayerAdapter.loadControl)
            setBandwidthMeter(bandwidthMeter)
            // Default for the built player; setMediaSources overrides it on each call.
            setUseLazyPreparation(false)
            setAnalyticsCollector(analyticsCollector)
            setAudioAttributes(AudioAttributes.DEFAULT, exoPlayerConfig.handleAudioFocus)
            setHandleAudioBecomingNoisy(exoPlayerConfig.handleAudioBecomingNoisy)
            setLivePlaybackSpeedControl(this@ExoPlayerAdapter.liveOffsetController)
            setBitmovinExoPlaybackExceptionHandler(delegatingExoPlaybackExceptionHandler)
            // Each optional config value is applied only when set; otherwise the builder keeps its
            // own default.
            exoPlayerConfig.detachSurfaceTimeout?.let {
                setDetachSurfaceTimeoutMs(TimeConversions.secondsFromDouble(it))
            }
            exoPlayerConfig.releaseTimeout?.let {
                setReleaseTimeoutMs(TimeConversions.secondsFromDouble(it))
            }
            exoPlayerConfig.relaxedMediaPeriodHolderComparisonThreshold?.let {
                setBitmovinRelaxedMediaPeriodHolderComparisonThreshold(TimeConversions.millisFromDoubleSeconds(it))
            }
        }.build()
        addAllListeners()
        when {
            surface != null -> runOnAppThread { exoPlayer.setVideoSurface(surface) }
            surfaceHolder != null -> runOnAppThread { exoPlayer.setVideoSurfaceHolder(surfaceHolder) }
            textureView != null -> runOnAppThread { exoPlayer.setVideoTextureView(textureView) }
        }
        // These assignments go through this class's own setters, so each one runs on the
        // application thread.
        playbackParameters = PlaybackParameters.DEFAULT
        // Muted gives 0; otherwise the store's volume is divided by 100, so 75 becomes 0.75, and
        // setVolume clamps any result outside 0..1.
        setVolume(
            if (store.playbackState.volume.value.isMuted) {
                0f
            } else {
                store.playbackState.volume.value.volume / 100f
            }
        )
        // The player starts paused until playWhenReady is set to true.
        playWhenReady = false
        setSeekParameters(SeekParameters.DEFAULT)
    }

    private fun addAllListeners() {
        analyticsListeners.forEach { exoPlayer.addAnalyticsListener(it) }
        playerListeners.forEach { exoPlayer.addListener(it) }
    }

    /**
     * Must run before exoPlayer.release so the player stops calling these listeners.
     */
    private fun removeAllListeners() {
        analyticsListeners.forEach { exoPlayer.removeAnalyticsListener(it) }
        playerListeners.forEach { exoPlayer.removeListener(it) }
    }

    private fun clearListenerSets() {
        analyticsListeners = emptySet()
        playerListeners = emptySet()
    }

    private fun createAppThreadDispatcher(): MainCoroutineDispatcher {
        return dispatcherFactory.createHandlerScheduler(
            exoPlayer.applicationLooper,
            "ExoPlayer app thread dispatcher"
        )
    }

    private fun createPlaybackDispatcher(): CoroutineDispatcher {
        return dispatcherFactory.createScheduler(
            exoPlayer.playbackLooper,
            "ExoPlayer playback thread dispatcher"
        )
    }

    override val currentTimeline: Timeline
        get() = runOnAppThread { exoPlayer.currentTimeline }

    /**
     * Read on the calling thread without switching to the application thread, unlike most getters
     * here.
     */
    override val videoFormat: Format?
        get() = exoPlayer.videoFormat

    override val audioFormat: Format?
        get() = exoPlayer.audioFormat

    override val currentLiveOffset: Long
        get() = runOnAppThread { exoPlayer.currentLiveOffset }

    override val isCurrentMediaItemLive: Boolean
        get() = runOnAppThread { exoPlayer.isCurrentMediaItemLive }

    override var playbackParameters: PlaybackParameters
        get() = runOnAppThread { exoPlayer.playbackParameters }
        set(value) = runOnAppThread { exoPlayer.playbackParameters = value }

    override var playWhenReady: Boolean
        get() = runOnAppThread { exoPlayer.playWhenReady }
        set(value) = runOnAppThread { exoPlayer.playWhenReady = value }

    override val duration: Long
        get() = runOnAppThread { exoPlayer.duration }

    override val currentPosition: Long
        get() = runOnAppThread { exoPlayer.currentPosition }

    override val playbackState: Int
        get() = runOnAppThread { exoPlayer.playbackState }

    override val bufferedPosition: Long
        get() = runOnAppThread { exoPlayer.bufferedPosition }

    override val rendererCount: Int
        get() = runOnAppThread { exoPlayer.rendererCount }

    override val rendererCapabilities: Array<RendererCapabilities>
        get() = runOnAppThread {
            // One entry per renderer index; the nested rendererCount read is already on the
            // application thread, so the immediate dispatcher runs it in place.
            Array(rendererCount) { exoPlayer.getRenderer(it).getCapabilities() }
        }

    override val playbackLooper: Looper
        get() = exoPlayer.playbackLooper

    override val currentTracks: Tracks
        get() = runOnAppThread { exoPlayer.currentTracks }

    override fun getCurrentPlaybackState(): Int =
        runOnAppThread { exoPlayer.playbackState }

    override fun setSeekParameters(value: SeekParameters) =
        runOnAppThread { exoPlayer.setSeekParameters(value) }

    override fun seekTo(mediaItemIndex: Int, positionMs: Long) =
        runOnAppThread { exoPlayer.seekTo(mediaItemIndex, positionMs) }

    override fun seekTo(positionMs: Long) =
        runOnAppThread { exoPlayer.seekTo(positionMs) }

    override fun seekTo(positionMs: Long, seekParameters: SeekParameters) =
        runOnAppThread {
            // The given seek parameters only apply to this seek, the previous ones are restored afterwards
            val previousSeekParameters = exoPlayer.seekParameters
            // All three steps run in one block on the application thread, so no other
            // application-thread call runs between setting and restoring the parameters.
            exoPlayer.setSeekParameters(seekParameters)
            exoPlayer.seekTo(positionMs)
            exoPlayer.setSeekParameters(previousSeekParameters)
        }

    override fun getRendererType(index: Int): Int =
        runOnAppThread { exoPlayer.getRendererType(index) }

    override fun clearMediaItems() {
        runOnAppThread {
            exoPlayer.clearMediaItems()
        }
    }

    override fun removeMediaItem(index: Int) {
        runOnAppThread {
            exoPlayer.removeMediaItem(index)
        }
    }

    /**
     * Replaces the whole playlist and prepares it at once; the lazy preparation flag is set first
     * so it applies to these sources.
     */
    override fun setMediaSources(mediaSourceList: List<MediaSource>, useLazyPreparation: Boolean) {
        runOnAppThread {
            exoPlayer.setUseLazyPreparation(useLazyPreparation)
            exoPlayer.setMediaSources(mediaSourceList)
            exoPlayer.prepare()
        }
    }

    /**
     * The live speed controller is read and written on the playback thread, and the caller
     * suspends until that is done.
     */
    override suspend fun setTargetLiveOffsetOverride(liveOffsetOverrideUs: Long) {
        runOnAppThread2 {
            liveOffsetController.setTargetLiveOffsetOverrideUs(liveOffsetOverrideUs)
        }
    }

    override suspend fun getSafeOffsetUs(): Long =
        runOnAppThread2 { liveOffsetController.safeOffsetUs }

    override suspend fun getIdealTargetLiveOffsetUs(): Long =
        runOnAppThread2 { liveOffsetController.idealTargetLiveOffsetUs }

    override suspend fun setRenderersEnabledSuspend(enabled: Boolean) {
        // Only video renderers of the player's own renderer type are affected
        val renderers = runOnAppThread {
            (0 until exoPlayer.rendererCount).mapNotNull { index ->
                exoPlayer.getRenderer(index)
                    .takeIf { it.trackType == C.TRACK_TYPE_VIDEO } as? VideoRenderer
            }
        }
        // Renderers are collected on the application thread, but their codec flag is written on
        // the playback thread; renderers that are not VideoRenderer instances are dropped by the
        // safe cast.
        runOnAppThread2 {
            for (renderer in renderers) {
                renderer.isCodecInitEnabled = enabled
            }
        }
    }

    override fun enableTrackTypes(trackTypes: Set<Int>) = setTrackTypesDisabled(trackTypes, false)

    override fun disableTrackTypes(trackTypes: Set<Int>) = setTrackTypesDisabled(trackTypes, true)

    /**
     * Builds on the current track selection parameters, so only the listed types change, e.g.
     * disabling only TRACK_TYPE_TEXT leaves the audio and video settings as they were.
     */
    private fun setTrackTypesDisabled(trackTypes: Set<Int>, disabled: Boolean) {
        // An empty set returns without touching the track selection parameters.
        if (trackTypes.isEmpty()) {
            return
        }
        runOnAppThread {
            val builder = exoPlayer.trackSelectionParameters.buildUpon()
            for (trackType in trackTypes) {
                builder.setTrackTypeDisabled(trackType, disabled)
            }
            exoPlayer.trackSelectionParameters = builder.build()
        }
    }

    override fun prepare() =
        runOnAppThread { exoPlayer.prepare() }

    override fun release() {
        // Set before anything else so listener calls arriving during or after release are ignored.
        released = true
        // Cancels coroutines started in the scope created from the session scope in init.
        mainScope.cancel()
        rendererReportProcessor.dispose()
        removeAllListeners()
        runOnAppThread { exoPlayer.release() }
        // Cleared only after the player is released, so removeAllListeners above still saw every
        // registered listener.
        clearListenerSets()
    }

    /**
     * A null listener, or any call after release, is ignored; the set keeps each listener once.
     */
    override fun addAnalyticsListener(listener: AnalyticsListener?) {
        if (!released && listener != null) {
            analyticsListeners = analyticsListeners.plus(listener)
            exoPlayer.addAnalyticsListener(listener)
        }
    }

    override fun removeAnalyticsListener(listener: AnalyticsListener?) {
        if (!released && listener != null) {
            analyticsListeners = analyticsListeners.minus(listener)
            exoPlayer.removeAnalyticsListener(listener)
        }
    }

    override fun addListener(listener: Player.Listener?) {
        if (!released && listener != null) {
            playerListeners = playerListeners.plus(listener)
            exoPlayer.addListener(listener)
        }
    }

    override fun removeListener(listener: Player.Listener?) {
        if (!released && listener != null) {
            playerListeners = playerListeners.minus(listener)
            exoPlayer.removeListener(listener)
        }
    }

    override fun addMediaSource(index: Int, mediaSource: MediaSource) {
        runOnAppThread { exoPlayer.addMediaSource(index, mediaSource) }
    }

    /**
     * Ignored after release.
     */
    override fun setVideoFrameMetadataListener(listener: VideoFrameMetadataListener) {
        if (!released) {
            runOnAppThread { exoPlayer.setVideoFrameMetadataListener(listener) }
        }
    }

    /**
     * Each video output setter records only its own output and clears the other two before passing
     * it to the player.
     */
    override fun setVideoSurface(surface: Surface?) {
        this.surface = surface
        this.surfaceHolder = null
        this.textureView = null
        runOnAppThread { exoPlayer.setVideoSurface(surface) }
    }

    override fun setVideoSurfaceHolder(surfaceHolder: SurfaceHolder?) {
        this.surface = null
        this.surfaceHolder = surfaceHolder
        this.textureView = null
        runOnAppThread { exoPlayer.setVideoSurfaceHolder(surfaceHolder) }
    }

    override fun setVideoTextureView(textureView: TextureView?) {
        this.surface = null
        this.surfaceHolder = null
        this.textureView = textureView
        runOnAppThread { exoPlayer.setVideoTextureView(textureView) }
    }

    override fun setVolume(volume: Float) {
        // Values are clamped to 0..1, so 1.5 becomes 1 and -0.2 becomes 0.
        runOnAppThread { exoPlayer.volume = volume.coerceIn(0f, 1f) }
    }

    override fun stop() {
        runOnAppThread {
            exoPlayer.stop()
            // Cleared after stop so a later prepare does not start playback automatically; the
            // nested setter runs in place on the application thread.
            playWhenReady = false
        }
    }

    /**
     * The immediate dispatcher runs the block in place when the caller is already on the
     * application thread; otherwise runBlocking blocks the caller until the block has run there
     * and returns its result.
     */
    private fun <T> runOnAppThread(block: () -> T): T =
        runBlocking(applicationDispatcher.value.immediate) { block() }

    /**
     * Runs the block on the playback looper and suspends the caller instead of blocking it.
     */
    private suspend fun <T> runOnAppThread2(block: () -> T): T =
        withContext(playbackDispatcher.value) { block() }
}
