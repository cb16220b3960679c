/*
 * Applies a live start position once playback begins and keeps a playhead handler fed with state
 * changes. One coroutine waits for the first Play or Playing on a live source, then either jumps
 * to the live edge based on target latency or time-shifts to the configured start offset. A second
 * coroutine, run per active source id, combines playback, ad break, liveness and ticks and passes
 * them to the seek handler. Both run on a main scope that dispose cancels; offsetApplied is the
 * only state they share.
 */
package com.bitmovin.player.core.source2

import Kk.D0_2
import com.bitmovin.player.api.source.SourceOptions
import com.bitmovin.player.api.source.TimelineReferencePoint
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.live.LatencySynchronizer
import com.bitmovin.player.core.live.LiveWindowController
import com.bitmovin.player.core.live.LiveWindowInformation
import com.bitmovin.player.core.playback.PlaybackState
import com.bitmovin.player.core.playback.SourceState
import com.bitmovin.player.core.playback.collectInScope
import com.bitmovin.player.core.playback2.PlaybackChange
import com.bitmovin.player.core.playback2.PlayheadMode
import com.bitmovin.player.core.scope.PlayerScope2
import kotlin.math.abs
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal class LocalStartOffsetService(
    private val store: PlaybackState,
    private val sourceProvider: SourceProvider,
    coroutineScope: PlayerScope2,
    private val timeShiftService: Seekable,
    private val liveEdgeProvider: LiveWindowController,
    private val timeService: LatencySynchronizer,
    private val startPositionHolder: PlayheadSeekHandler,
) : Disposable {
    private val scope = coroutineScope.createMainScope("LocalStartOffsetService")
    /**
     * Set only after applyStartOffset ran and never reset here, so the start logic runs at most
     * once per service instance, even if it chose not to seek.
     */
    private var offsetApplied = false

    /**
     * Discards every value; the flow is collected only so that handlePlayhead runs for each
     * combined emission.
     */
    private object NoOpCollector : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) { }
    }

    init {
        scope.launch {
            observePlayback()
        }
        scope.launch {
            // Runs observeSource with each active source id that playbackState emits.
            store.playbackState.collectInScope { activeSourceId ->
                observeSource(activeSourceId)
            }
        }
    }

    private suspend fun observePlayback() {
        store.playbackState.playback.asStateFlow()
            .filter { it == PlaybackChange.Play || it == PlaybackChange.Playing }
            .filter { !offsetApplied }
            .collect {
                val activeSourceId = store.playbackState.activeSourceId.value
                val liveWindowInfo = store.getSession(SourceState::class, activeSourceId).windowInformation.value

                // Nothing is applied, and the flag stays false, until window information exists,
                // is live and a pending source is found, so a later Play event can retry.
                if (liveWindowInfo != null) {
                    val source = sourceProvider.getPendingSourceById(activeSourceId)

                    if (liveWindowInfo is LiveWindowInformation && source != null) {
                        applyStartOffset(source, liveWindowInfo)
                        offsetApplied = true
                    }
                }
            }
    }

    private suspend fun observeSource(sourceId: String) {
        // Without a pending source for this id, no playhead handling is set up.
        val source = sourceProvider.getPendingSourceById(sourceId) ?: return

        // Reduced to a liveness flag, so the combine re-emits only when liveness flips, not on
        // every window update.
        val windowInfo = store.getSession(SourceState::class, sourceId).windowInformation.asStateFlow()
            .map { it is LiveWindowInformation }.distinctUntilChanged()

        // The handler's result is passed on as the predicate of the resulting flow
        D0_2(
            combine(
                store.playbackState.playback.asStateFlow(),
                store.playbackState.activeAdBreak.asStateFlow(),
                windowInfo,
                PlaybackTicks.tickFlow,
            ) { playbackState, adBreak, isLive, _ ->
                startPositionHolder.handlePlayhead(source, store.playbackState.playheadMode.value, playbackState, adBreak, isLive)
            },
        ) { it }.collect(NoOpCollector)
    }

    /**
     * A configured target latency takes priority: the start offset is then ignored even if set.
     */
    private fun applyStartOffset(source: ManagedSource, liveWindowInfo: LiveWindowInformation) {
        val targetLatency = source.liveConfig.targetLatency
        if (targetLatency != null) {
            seekIfLatencyChanged(targetLatency)
            return
        }

        // Outside Playback playhead mode, no offset is applied.
        if (store.playbackState.playheadMode.value != PlayheadMode.Playback) {
            return
        }

        val options = source.config.options
        if (options.startOffset != null) {
            applyConfiguredOffset(options, liveWindowInfo)
        }
    }

    private fun applyConfiguredOffset(options: SourceOptions, liveWindowInfo: LiveWindowInformation) {
        val startOffset = options.startOffset ?: return
        val reference = options.startOffsetTimelineReference ?: TimelineReferencePoint.End

        // With a Start reference, no seek is made while the position already equals the window
        // start.
        if (reference == TimelineReferencePoint.Start && liveWindowInfo.start == liveWindowInfo.position) {
            return
        }

        seekToOffset(startOffset, reference)
    }

    /**
     * Offsets are time shifts of zero or less, and maxTimeShift must not be above 0.0 or coerceIn
     * throws. With maxTimeShift -60, Start offset 10 gives -50 and Start offset -5 gives -65,
     * clamped to -60; End offset 5 is clamped to 0.
     */
    private fun seekToOffset(offset: Double, point: TimelineReferencePoint) {
        val maxOffsetFromLiveEdge = liveEdgeProvider.maxTimeShift

        val newOffset = when (point) {
            TimelineReferencePoint.Start -> offset + maxOffsetFromLiveEdge
            TimelineReferencePoint.End -> offset
        }.coerceIn(maxOffsetFromLiveEdge, 0.0)

        timeShiftService.timeShift(newOffset, false)
    }

    /**
     * Jumps to the live edge when latency is 5 seconds or more from the target. Current 8 with
     * target 3 seeks; current 6 does not. Without a measured latency it does nothing.
     */
    private fun seekIfLatencyChanged(newLatency: Double) {
        val currentLatency = timeService.latency ?: return
        val latencyDifference = abs(currentLatency - newLatency)

        if (!(latencyDifference < 5.0)) {
            timeShiftService.timeShift(0.0, false)
        }
    }

    /**
     * Cancelling the scope stops both collectors launched in init.
     */
    override fun dispose() {
        scope.cancel()
    }
}
