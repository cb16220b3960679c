/*
 * Extends AdaptiveTrackSelection so that each adaptive decision is reported and may be overridden.
 * On every updateSelectedTrack, the superclass picks a track first. The outcome is then emitted as
 * an Info event, and after that an optional TrackIndexSelector may replace the chosen index. The
 * Factory turns the player config into parameters once, then for each selection adds the
 * adaptation checkpoints and lets an optional modifier adjust them by source id.
 */
package com.bitmovin.player.core.abr

import app.dispatch5.j_2
import com.bitmovin.media3.common.Timeline
import com.bitmovin.media3.common.TrackGroup
import com.bitmovin.media3.exoplayer.source.H_2
import com.bitmovin.media3.exoplayer.source.chunk.Chunk
import com.bitmovin.media3.exoplayer.source.chunk.MediaChunk
import com.bitmovin.media3.exoplayer.source.chunk.MediaChunkIterator
import com.bitmovin.media3.exoplayer.trackselection.AdaptiveTrackSelection
import com.bitmovin.media3.exoplayer.upstream.BandwidthMeter
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.exoplayer.TimelineExtensions

internal class PlayerAdaptiveTrackSelection(
    group: TrackGroup,
    tracks: IntArray,
    type: Int,
    private val bandwidthMeter: BandwidthMeter,
    config: AdaptiveTrackSelectionParameters,
    clock: j_2,
    private val eventEmitter: PlayerEventSource,
) : AdaptiveTrackSelection(
    group,
    tracks,
    type,
    bandwidthMeter,
    config.minDurationForQualityIncreaseMs,
    config.maxDurationForQualityDecreaseMs,
    config.minDurationToRetainAfterDiscardMs,
    config.maxWidthToDiscard,
    config.maxHeightToDiscard,
    config.bandwidthFraction,
    config.bufferedFractionToLiveEdgeForQualityIncrease,
    config.adaptationCheckpoints,
    clock,
) {
    /**
     * Exposed so that AbrUtils can read elapsed time when it checks which tracks are excluded.
     */
    val clock = clock

    /**
     * Passing null removes the override, and selections then stay as the superclass chose them.
     */
    fun setListener(listener: TrackIndexSelector?) {
        this.listener = listener
    }

    private var listener: TrackIndexSelector? = null

    override fun updateSelectedTrack(
        playbackPositionUs: Long,
        bufferedDurationUs: Long,
        availableDurationUs: Long,
        queue: MutableList<out MediaChunk>,
        mediaChunkIterators: Array<out MediaChunkIterator>,
    ) {
        // Captured before super runs, because super overwrites selectedIndex. Without it, neither
        // the message nor the listener could see the earlier track.
        val previousSelectedIndex = selectedIndex
        super.updateSelectedTrack(
            playbackPositionUs,
            bufferedDurationUs,
            availableDurationUs,
            queue,
            mediaChunkIterators,
        )
        // Emitted before the listener runs, so the event describes the superclass choice even when
        // the listener replaces it afterwards.
        eventEmitter.emit(
            PlayerEvent.Info(
                AbrUtils.getAbrDecisionMessage(
                    this@PlayerAdaptiveTrackSelection,
                    bandwidthMeter,
                    previousSelectedIndex,
                    bufferedDurationUs,
                    availableDurationUs,
                    playbackPositionUs,
                    queue,
                ),
            ),
        )
        val listener = this.listener
        if (listener != null) {
            val candidateIndex = selectedIndex
            // The TrackGroup is rebuilt from this selection's formats array. The returned index is
            // assigned directly to selectedIndex, so it must refer to that same order.
            val updatedIndex =
                listener.selectTrack(
                    TrackGroup(
                        *formats,
                    ),
                    previousSelectedIndex,
                    candidateIndex,
                )
            // An out-of-range index, such as the -1 that VideoAdaptationTrackSelector returns when
            // it has no suggestion, keeps the superclass choice and its reason.
            if (updatedIndex < 0 || updatedIndex >= length()) {
                return
            }
            selectedIndex = updatedIndex
            // The comparison is with the previous index, not the candidate. For example, previous
            // 2, candidate 0 and listener 2 restores index 2 and keeps the reason that super set.
            if (previousSelectedIndex != updatedIndex) {
                // Custom selection reason
                reason = 10000
            }
        }
    }

    /**
     * Overridden with empty bodies, so these two callbacks do nothing in this selection.
     */
    override fun onDiscontinuity() {}

    override fun onRebuffer() {}

    /**
     * Always false, so this selection never cancels an in-progress chunk load.
     */
    override fun shouldCancelChunkLoad(
        playbackPositionUs: Long,
        chunk: Chunk,
        queue: MutableList<out MediaChunk>,
    ): Boolean = false

    /**
     * Receives the current index and the superclass candidate. The result is used only when it
     * lies between 0 and length()-1.
     */
    fun interface TrackIndexSelector {
        fun selectTrack(
            trackGroup: TrackGroup,
            currentIndex: Int,
            candidateIndex: Int,
        ): Int
    }

    class Factory(
        playerConfig: PlayerConfig,
        private val eventEmitter: PlayerEventSource,
    ) : AdaptiveTrackSelection.Factory() {
        /**
         * A modifier for the [AdaptiveTrackSelectionParameters] of each source.
         */
        var parametersProvider: TrackParametersModifier? = null
        /**
         * Computed once when the factory is created, so later changes to playerConfig do not reach
         * selections created afterwards.
         */
        private val config =
            AbrUtils.createTrackSelectionParameters(
                AdaptiveTrackSelectionParameters(),
                playerConfig,
            )

        override fun createAdaptiveTrackSelection(
            group: TrackGroup,
            tracks: IntArray,
            type: Int,
            bandwidthMeter: BandwidthMeter,
            adaptationCheckpoints: MutableList<AdaptiveTrackSelection.AdaptationCheckpoint>,
            mediaPeriodId: H_2,
            timeline: Timeline,
        ): AdaptiveTrackSelection {
            // Throws IllegalStateException when the period cannot be mapped to a media item id.
            val sourceUid =
                TimelineExtensions.getMediaItemId(timeline, mediaPeriodId)
                    ?: error("Unknown source for period ${mediaPeriodId.periodUid}")
            // The checkpoints from this call replace the default empty list before the modifier
            // sees the parameters.
            val orgParams =
                config.copy(
                    adaptationCheckpoints = adaptationCheckpoints,
                )
            val params = parametersProvider?.modifyParameters(orgParams, sourceUid) ?: orgParams
            return PlayerAdaptiveTrackSelection(
                group,
                tracks,
                type,
                bandwidthMeter,
                params,
                clock,
                eventEmitter,
            )
        }
    }
}
