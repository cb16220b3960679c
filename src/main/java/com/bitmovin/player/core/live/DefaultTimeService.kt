/*
 * Keeps playback of a live-style source at its configured latency and reports whether the position
 * has fallen out of the DVR window. Whenever the active source id changes, the source's live
 * config is applied and the player seeks to the target latency, then the source's window info is
 * watched together with the play state. For dynamic windows not flagged live, Playing starts a
 * seek-position collector that feeds the latency service and checks the DVR window, while Paused
 * starts a polling loop that re-seeks until the window is exceeded. Time shift, duration and
 * target latency are read from the live edge provider, the player and the store, and `dispose`
 * cancels the main scope with every job under it.
 */
package com.bitmovin.player.core.live

import com.bitmovin.media3.common.C
import com.bitmovin.media3.common.util.Util
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.live.SourceLiveConfig
import com.bitmovin.player.api.live.TargetSynchronizationConfig
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.events.PlayerEventEmitter
import com.bitmovin.player.core.events.emitIncorrectApiUsage
import com.bitmovin.player.core.exoplayer.MediaPlayerCore
import com.bitmovin.player.core.exoplayer.getWindowOrNull
import com.bitmovin.player.core.playback.PlaybackStore
import com.bitmovin.player.core.playback.SourceAction
import com.bitmovin.player.core.playback.SourceState
import com.bitmovin.player.core.scope.PlayerScope
import com.bitmovin.player.core.source2.ConfigService
import com.bitmovin.player.core.source2.PlaybackService
import com.bitmovin.player.core.source2.SourceProvider
import com.bitmovin.player.core.state.PlaybackState
import com.bitmovin.player.core.util.toDoubleSeconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.math.max

/**
 * Delay between polls of the paused enforcement loop, in milliseconds as taken by `delay`.
 */
private const val DVR_ENFORCE_INTERVAL = 100L

internal class DefaultTimeService(
    coroutineScope: PlayerScope,
    private val store: PlaybackStore,
    private val eventEmitter: PlayerEventEmitter,
    private val configService: ConfigService,
    private val exoPlayer: MediaPlayerCore,
    private val liveEdgeProvider: LiveEdgeProvider,
    private val lowLatencySeekService: LatencyService,
    private val liveOffsetTranslator: LiveOffsetTranslator,
    private val sourceProvider: SourceProvider,
) : TimeService {

    private val scope = coroutineScope.createMainScope("DefaultTimeService")
    /**
     * Together with `enforceJob`, checked for `isActive` before launching, so at most one job of
     * each kind runs at a time.
     */
    private var collectJob: Job? = null
    private var enforceJob: Job? = null
    private var lastSeekPosition: Long = -1L
    private var _catchupConfig: TargetSynchronizationConfig? = null
    private var _fallbackConfig: TargetSynchronizationConfig? = null
    private var pendingCorrection: Double = 0.0
    private var disposed = false
    override lateinit var playbackService: PlaybackService
    /**
     * Filled by `applyConfig` from the source config and used only by `waitForTargetLatency`.
     */
    private var targetLatency: Double? = null

    /**
     * Emits the event on every call while the window is exceeded, not only on the change, and then
     * evaluates the condition again for the return value.
     */
    private fun checkDvrWindow(): Boolean {
        if (isDvrWindowExceeded()) {
            eventEmitter.emit(PlayerEvent.DvrWindowExceeded())
        }
        return isDvrWindowExceeded()
    }

    private fun startSeekCollection(parentScope: CoroutineScope) {
        if (collectJob?.isActive == true) return
        collectJob = parentScope.launch {
            lastSeekPosition = -1L
            store.playbackState.seekPosition.flow.collect {
                updateOffset()
                checkDvrWindow()
            }
        }
    }

    private fun startDvrEnforce(parentScope: CoroutineScope) {
        if (enforceJob?.isActive == true) return
        enforceJob = parentScope.launch {
            // While paused, this seeks back to the live edge at the current latency every 100 ms;
            // once the window is exceeded it seeks to the target latency and cancels itself, which
            // ends the loop at the next suspension point.
            while (isActive) {
                liveOffsetTranslator.seekToLiveEdgeWithOffset(getLatency())
                if (checkDvrWindow()) {
                    waitForTargetLatency()
                    cancel()
                }
                delay(DVR_ENFORCE_INTERVAL)
            }
        }
    }

    init {
        scope.launch {
            var sourceJob: Job? = null
            store.playbackState.activeSourceId.flow.collect { sourceId ->
                val sourceConfig = sourceProvider.getPendingSourceById(sourceId) ?: return@collect
                // Cancelling the previous watcher also cancels `collectJob` and `enforceJob`,
                // because they are launched as its children.
                sourceJob?.cancel()
                // Reset config when a new source is loaded
                applyConfig(sourceConfig.liveConfig)
                sourceJob = watchSourceLiveConfig(sourceId)
            }
        }
    }

    /**
     * `distinctUntilChanged` keeps a repeated play state from restarting the jobs, and null
     * entries (static or live windows) are dropped before they reach the state handling.
     */
    private fun CoroutineScope.watchSourceLiveConfig(sourceId: String): Job = launch {
        val session = store.getState(SourceState::class, sourceId)
        combine(
            session.windowInformation.flow,
            store.playbackState.playState.flow
        ) { windowInfo, playState ->
            if (windowInfo != null && windowInfo.isDynamic && !windowInfo.isLive) playState else null
        }
            .filterNotNull()
            .distinctUntilChanged()
            .collect { state ->
                if (state == PlaybackState.Playing) startSeekCollection(this)
                else collectJob?.cancel()

                // Any state other than Playing or Paused cancels both jobs.
                if (state == PlaybackState.Paused) startDvrEnforce(this)
                else enforceJob?.cancel()
            }
    }

    /**
     * Overwrites catchup and fallback configs set earlier through the public setters.
     */
    private suspend fun applyConfig(config: SourceLiveConfig) {
        pendingCorrection = 0.0
        targetLatency = config.targetLatency
        _catchupConfig = config.catchupConfig
        _fallbackConfig = config.fallbackConfig

        waitForTargetLatency()
    }

    /**
     * If any of the three values is null, it returns without changing the latency service.
     */
    private suspend fun updateOffset() {
        val currentLatency = getLatency() ?: return
        val newOffset = liveOffsetTranslator.getPositionRelativeToLiveEdge() ?: return
        val liveEdge = liveOffsetTranslator.awaitLiveEdge() ?: return
        lowLatencySeekService.applyConfig(
            currentLatency, newOffset, liveEdge,
            _catchupConfig, _fallbackConfig, playbackService
        )
    }

    private suspend fun waitForTargetLatency() {
        liveOffsetTranslator.seekToLiveEdgeWithOffset(targetLatency)
    }

    override val minTimeShift: Double
        get() {
            return liveEdgeProvider.minTimeShift
        }

    override val maxTimeShift: Double
        get() {
            return liveEdgeProvider.maxTimeShift
        }

    override val duration: Double
        get() {
            // A live source has infinite duration, and an unknown player duration is reported as
            // -1.0.
            if (playbackService.isLive) return Double.POSITIVE_INFINITY
            val d = exoPlayer.duration.takeIf { it != C.TIME_UNSET }?.toDoubleSeconds()
            return d ?: -1.0
        }

    private fun getPendingSourceState(): SourceState? {
        val sourceConfig = sourceProvider.pendingSource
        val sessionId = sourceConfig?.id ?: return null
        return store.getState(SourceState::class, sessionId)
    }

    // Offsets closer than 3 seconds to the live edge count as no time shift
    private fun clampLatency(value: Double): Double {
        // For example, -5.0 stays -5.0, while -2.0 or any positive value becomes 0.0.
        return value.takeIf { it <= -3.0 } ?: 0.0
    }

    override var catchupConfig: TargetSynchronizationConfig?
        get() = _catchupConfig
        set(value) { _catchupConfig = value }

    override var fallbackConfig: TargetSynchronizationConfig?
        get() = _fallbackConfig
        set(value) { _fallbackConfig = value }

    override val timeShift: Double
        get() {
            val result = clampLatency(liveEdgeProvider.liveEdgeTime)
            // The result is never below `maxTimeShift`: with a live edge time of -40 and a
            // `maxTimeShift` of -30, this returns -30.
            return max(result, maxTimeShift)
        }

    private fun isDvrWindowExceeded(): Boolean {
        val timeline = exoPlayer.currentTimeline
        // With no first window in the timeline, the window counts as exceeded.
        val window = timeline.getWindowOrNull(0) ?: return true
        val windowStart = Util.usToMs(window.defaultPositionUs).toDoubleSeconds()
        val dvrTolerance = configService.dvrTolerance
        val currentPosition = exoPlayer.currentPosition.toDoubleSeconds()
        // Example: window start 100, `maxTimeShift` -30, tolerance 2 and position 67 give 69 < 70,
        // so the window is exceeded.
        return currentPosition + dvrTolerance < windowStart + maxTimeShift
    }

    override fun getLatency(): Double? {
        return liveOffsetTranslator.currentLiveOffset
    }

    override fun getTargetLatency(): Double? {
        // Reads the value stored for the pending source, not the `targetLatency` field set by
        // `applyConfig`.
        return getPendingSourceState()?.liveEdgeOffsetToRealTime?.value
    }

    override fun setTargetLatency(value: Double?) {
        // Without a pending source, an incorrect API usage event is emitted and nothing is stored.
        val sourceConfig = sourceProvider.pendingSource ?: run {
            eventEmitter.emitIncorrectApiUsage("Target latency cannot be set when there is no active playback session")
            return
        }

        store.dispatch(SourceAction.SetLiveEdgeOffsetToRealTime(sourceConfig.id, value))
        // Only seek when not timeshifted
        if (timeShift != 0.0) return
        // Runs on the main scope, so the setter returns before the live edge is known and before
        // the seek happens.
        scope.launch {
            val liveEdge = liveOffsetTranslator.awaitLiveEdge()
            eventEmitter.emitTargetLatencyWarning(liveEdge, value)
            liveOffsetTranslator.seekToLiveEdgeWithOffset(value)
        }
    }

    override fun dispose() {
        disposed = true
        // Cancelling the scope stops the source-id collector and, through it, every watcher and
        // seek or enforcement job.
        scope.cancel()
        liveEdgeProvider.dispose()
    }
}
