/*
 * Answers time-shift queries for the active live source from its live window and a per-source
 * offset between real time and the window's live edge. For each source id that the playback state
 * delivers, the init coroutine clears the local offset and waits for that source's first live
 * window. It then derives the offset from the window tag resolved against the clock and dispatches
 * it to the source store if none is stored yet. The getters read the active window and the stored
 * offset on each call, falling back to the suggested live edge or 0.0 when either is missing.
 * dispose cancels the collecting scope.
 */
package com.bitmovin.player.core.live

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.exoplayer.MediaPlayerCore
import com.bitmovin.player.core.playback.PlaybackState
import com.bitmovin.player.core.playback.SourceAction
import com.bitmovin.player.core.playback.SourceState
import com.bitmovin.player.core.playback.collectInScope
import com.bitmovin.player.core.scope.PlayerScope2
import com.bitmovin.player.core.source2.SourceProvider
import com.bitmovin.player.core.util.ClockSource
import com.bitmovin.player.core.util.resolveTimeMs
import com.bitmovin.player.core.util.toDoubleSeconds
import com.bitmovin.player.core.util.toMillis
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

internal class LiveOffsetProvider(
    private val store: PlaybackState,
    private val player: MediaPlayerCore,
    private val timeProvider: ClockSource,
    coroutineScope: PlayerScope2,
    private val playerConfig: PlayerConfig,
    private val sourceProvider: SourceProvider
) : LiveWindowController {

    private val mainScope = coroutineScope.createMainScope()

    /**
     * Seconds, computed here from the first live window of the current source; it is null until
     * that window arrives and is reset for every new source id.
     */
    private var lastSeekOffset: Double? = null

    /**
     * The live position within the window, in seconds; 0.0 when the active window is not live.
     */
    override val minTimeShift: Double
        get() = getActiveRange()?.run { computePosition(this).toDoubleSeconds() } ?: 0.0

    override val maxTimeShift: Double
        get() {
            // With time shift disabled there is no shift range at all.
            if (!playerConfig.playbackConfig.isTimeShiftEnabled) {
                return 0.0
            }

            val range = getActiveRange() ?: return 0.0
            val suggestedLiveEdgeInWindow = range.suggestedLiveEdgeInWindow

            val sourceSeekOffset = readSeekOffset()
            // This is the gap between the local offset and the stored one, and it is 0.0 unless
            // both exist; for example, local 10.0 and stored 8.5 give 1.5.
            val seekOffset = lastSeekOffset?.let { seekOffset ->
                sourceSeekOffset?.let { seekOffset - it }
            } ?: 0.0

            // Negated so the result counts seconds behind the edge; for example, a suggested edge
            // of 30000 ms with seekOffset 1.5 gives -31.5.
            val maxTimeShift = -(suggestedLiveEdgeInWindow.toDoubleSeconds() + seekOffset)

            val maxTimeShiftBufferDepth =
                sourceProvider.activeSource.config.minTimeShiftBufferDepth
            // Both values are negative, so a depth of -40.0 rejects -31.5 (it is not <= -40.0),
            // and the getter then returns 0.0.
            val withinTimeShiftBufferRange = maxTimeShift <= maxTimeShiftBufferDepth

            return if (withinTimeShiftBufferRange) {
                maxTimeShift
            } else {
                0.0
            }
        }

    override val liveEdgeTime: Double
        get() =
            getActiveRange()?.run {
                // Current player position relative to the live edge
                val positionWithoutOffset = player.getCurrentPosition() - computePosition(this)
                positionWithoutOffset.toDoubleSeconds()
            } ?: 0.0

    init {
        mainScope.launch {
            // The loop runs on mainScope, so dispose stops it.
            store.playbackState.collectInScope { sourceId ->
                lastSeekOffset = null
                val sourceState = store.getState(SourceState::class, sourceId)
                observeSource(sourceState, sourceId)
            }
        }
    }

    private suspend fun observeSource(state: SourceState, sourceId: String) {
        // take(1) uses only the first live window per source, so later window updates leave the
        // offset unchanged.
        state.windowInformation.asStateFlow().filterIsInstance<LiveWindowInformation>().take(1)
            .collect { windowInformation ->
                val realTime = timeProvider.resolveTimeMs(windowInformation.tag)
                val liveEdgeInWindow =
                    windowInformation.position + windowInformation.suggestedLiveEdgeInWindow
                // For example, a real time of 1000000 ms, a position of 200000 and an edge of
                // 30000 give 770000 ms, which is 770.0 s.
                lastSeekOffset = (realTime - liveEdgeInWindow).toDoubleSeconds()
                // An offset already in the store is kept, so only the first value for a source is
                // written.
                if (readSeekOffset() == null) {
                    store.dispatch(SourceAction.SetLiveEdgeOffsetToRealTime(sourceId, lastSeekOffset))
                }
            }
    }

    /**
     * With a stored offset, the live position is the resolved time minus the offset minus the
     * window position, for example 1005000 - 770000 - 200000 = 35000 ms. Without a stored offset,
     * the suggested live edge is used instead.
     */
    private fun computePosition(windowInformation: LiveWindowInformation): Long =
        readSeekOffset()
            ?.let { offset ->
                val time = timeProvider.resolveTimeMs(windowInformation.tag)
                val offsetInMs = offset.toMillis()
                (time - offsetInMs) - windowInformation.position
            } ?: windowInformation.suggestedLiveEdgeInWindow

    private fun readSeekOffset(): Double? {
        return getSourceStore().liveEdgeOffsetToRealTime.value
    }

    /**
     * Keyed by sourceProvider's active source id, whereas getActiveRange uses the playback state's
     * activeSourceId.
     */
    private fun getSourceStore(): SourceState {
        return store.getState(SourceState::class, sourceProvider.activeSource.id)
    }

    private fun getActiveRange(): LiveWindowInformation? {
        val rootStore = store.playbackState
        val sourceState = store.getState(SourceState::class, rootStore.activeSourceId.value)
        val windowInformation = sourceState.windowInformation.value
        // The safe cast yields null for non-live windows, which sends the getters to their
        // fallbacks.
        return windowInformation as? LiveWindowInformation
    }

    override fun dispose() {
        mainScope.cancel()
    }
}
