/*
 * Holds the tuning values that PlayerAdaptiveTrackSelection forwards one by one to the
 * AdaptiveTrackSelection constructor, with defaults taken from the constants below. Callers change
 * it only through data-class copy, one field at a time, as AbrUtils and the parameter modifiers
 * do.
 */
package com.bitmovin.player.core.abr

import com.bitmovin.media3.exoplayer.trackselection.AdaptiveTrackSelection

/**
 * Adaptive track selection parameters.
 */
internal data class AdaptiveTrackSelectionParameters(
    val minDurationForQualityIncreaseMs: Long = DEFAULT_MIN_DURATION_FOR_QUALITY_INCREASE_MS,
    val maxDurationForQualityDecreaseMs: Long = DEFAULT_MAX_DURATION_FOR_QUALITY_DECREASE_MS,
    val minDurationToRetainAfterDiscardMs: Long = DEFAULT_MIN_DURATION_TO_RETAIN_AFTER_DISCARD_MS,
    val maxWidthToDiscard: Int = DEFAULT_MAX_WIDTH_TO_DISCARD,
    val maxHeightToDiscard: Int = DEFAULT_MAX_HEIGHT_TO_DISCARD,
    val bandwidthFraction: Float = DEFAULT_BANDWIDTH_FRACTION,
    val bufferedFractionToLiveEdgeForQualityIncrease: Float = DEFAULT_BUFFERED_FRACTION_TO_LIVE_EDGE_FOR_QUALITY_INCREASE,
    val adaptationCheckpoints: List<AdaptiveTrackSelection.AdaptationCheckpoint> = emptyList(),
)

const val DEFAULT_MIN_DURATION_FOR_QUALITY_INCREASE_MS = 10_000L
const val DEFAULT_MAX_DURATION_FOR_QUALITY_DECREASE_MS = 25_000L
/**
 * Tied to the quality-decrease default, so it is also 25_000. AbrUtils.applyPlayerConfig replaces
 * it with the increase threshold when the minimum forward buffer tweak is set.
 */
const val DEFAULT_MIN_DURATION_TO_RETAIN_AFTER_DISCARD_MS =
    DEFAULT_MAX_DURATION_FOR_QUALITY_DECREASE_MS
const val DEFAULT_MAX_WIDTH_TO_DISCARD = 1279
const val DEFAULT_MAX_HEIGHT_TO_DISCARD = 1279
/**
 * This is the share of the bandwidth estimate that the selection treats as usable. For example, a
 * 10000000 bps estimate leaves 7000000 bps.
 */
const val DEFAULT_BANDWIDTH_FRACTION = 0.7f
/**
 * Parameters built by AbrUtils.createTrackSelectionParameters always overwrite this value with a
 * value in the range 0.5 to 1.0.
 */
const val DEFAULT_BUFFERED_FRACTION_TO_LIVE_EDGE_FOR_QUALITY_INCREASE = 0.75f
