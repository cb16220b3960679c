/*
 * Reads buffer positions for one source and publishes them to the store as video and audio time
 * ranges. map works on the main dispatcher and snapshots the player timeline into an
 * ExoPlayerInfo. It then switches to the playback thread dispatcher to query the four metrics, and
 * back on main it dispatches both ranges. The first time a multi-period window is seen, it also
 * emits two warnings about unsupported readings.
 */
package com.bitmovin.player.core.buffer

import com.bitmovin.media3.common.Timeline
import com.bitmovin.media3.exoplayer.dash.manifest.DashManifest
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.core.events.EventSource
import com.bitmovin.player.core.exoplayer.MediaPlayerCore
import com.bitmovin.player.core.exoplayer.findWindow
import com.bitmovin.player.core.playback.MediaState
import com.bitmovin.player.core.playback.SourceAction
import com.bitmovin.player.core.scope.ContextScope
import com.bitmovin.player.core.scope.PlaybackThreadHolder
import kotlinx.coroutines.withContext
import mediautil.MediaUtil

// Marks a time that is not set.
private const val TIME_UNSET = -9223372036854775807L

internal class MultiPeriodBufferController(
    private val sourceId: String,
    private val store: MediaState,
    private val coroutineScope: ContextScope,
    private val sourceBufferPositionTranslator: ExoPlayerMetricsSource,
    private val exoplayer: MediaPlayerCore,
    private val sourceEventEmitter: EventSource,
    private val exoPlayerDispatcherProvider: PlaybackThreadHolder,
) : SourceResultMapper {
    /**
     * Set once and never reset, so the warnings are emitted at most once per controller, however
     * many times map is called.
     */
    private var handled = false

    override suspend fun map() {
        withContext(coroutineScope.dispatchers.main) {
            val activeSourceId = store.playbackState.activeSourceId.value
            val exoPlayerInfo = buildSourceState()
            val result = fetchBufferLevels(activeSourceId, exoPlayerInfo)
            publishBufferLevels(result)
            // Warnings fire only after this call's ranges have been dispatched.
            if (exoPlayerInfo.isMultiPeriod && !handled) {
                handled = true
                emitSeparateBufferWarning()
                emitBackwardBufferWarning()
            }
        }
    }

    /**
     * When findWindow returns null, every offset is 0 and both flags are false, so the translator
     * treats the source as single-period and not DASH live.
     */
    private fun buildSourceState(): ExoPlayerInfo {
        val exoPlayerTimeline = exoplayer.currentTimeline
        val windowEntry = findWindow(exoPlayerTimeline, sourceId)
        val windowStartTime: Long
        val periodOffset: Long
        if (windowEntry != null) {
            val period = exoPlayerTimeline.getPeriod(windowEntry.firstPeriodIndex, Timeline.Period())
            // A TIME_UNSET window start becomes 0, so the sentinel is never added into positions
            // downstream.
            windowStartTime = windowEntry.windowStartTimeMs.takeIf { it != TIME_UNSET } ?: 0L
            // Only the first period's position in the window is used.
            periodOffset = MediaUtil.usToMs(period.positionInWindowUs)
        } else {
            windowStartTime = 0L
            periodOffset = 0L
        }
        // Example: a window spanning periods 2 to 4 is multi-period; one whose first and last
        // index are both 2 is not.
        val isMultiPeriod = windowEntry?.let { x -> x.firstPeriodIndex != x.lastPeriodIndex } ?: false
        val isDashLiveStream = windowEntry != null && windowEntry.manifest is DashManifest && windowEntry.isLive()
        return ExoPlayerInfo(
            isMultiPeriod = isMultiPeriod,
            bufferedPosition = exoplayer.bufferedPosition,
            windowStartTime = windowStartTime,
            periodPositionInWindow = periodOffset,
            isDashLiveStream = isDashLiveStream,
        )
    }

    private fun publishBufferLevels(result: BufferRanges) {
        store.dispatch(SourceAction.SetBufferedVideoRange(sourceId, result.video))
        store.dispatch(SourceAction.SetBufferedAudioRange(sourceId, result.audio))
    }

    /**
     * map suspends here until all four metric calls return on the playback thread dispatcher.
     */
    private suspend fun fetchBufferLevels(activeSourceId: String, exoPlayerInfo: ExoPlayerInfo) = withContext(
        exoPlayerDispatcherProvider.playbackThreadDispatcher,
    ) {
        // The first and fourth metrics form the video range, and the third and second form the
        // audio range; swapping them would mix up audio and video starts and ends.
        BufferRanges(
            BufferTimeRange(
                start = sourceBufferPositionTranslator.getFirstMetric(
                    activeSourceId,
                    exoPlayerInfo,
                ),
                end = sourceBufferPositionTranslator.getFourthMetric(
                    activeSourceId,
                    exoPlayerInfo,
                ),
            ),
            BufferTimeRange(
                start = sourceBufferPositionTranslator.getThirdMetric(
                    activeSourceId,
                    exoPlayerInfo,
                ),
                end = sourceBufferPositionTranslator.getSecondMetric(
                    activeSourceId,
                    exoPlayerInfo,
                ),
            ),
        )
    }

    /**
     * As of now, reading backward buffer level in multi-period source is not supported.
     */
    private fun emitBackwardBufferWarning() {
        sourceEventEmitter.emit(
            SourceEvent.Warning(
                SourceWarningCode.General,
                "Reading backward buffer levels is currently not supported for multi-period streams.",
            ),
        )
    }

    /**
     * As of now, video and audio separate buffer level reading is not supported for multi-period
     * sources, and we fall back to joint audio + video buffer level instead.
     */
    private fun emitSeparateBufferWarning() {
        sourceEventEmitter.emit(
            SourceEvent.Warning(
                SourceWarningCode.General,
                "Separate Audio & Video forward buffer levels currently aren't supported " +
                    "for multi-period streams. Falling back to joint Audio & Video buffer level.",
            ),
        )
    }
}
