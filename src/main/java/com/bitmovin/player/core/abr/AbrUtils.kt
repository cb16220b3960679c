/*
 * Builds readable reports of adaptive bitrate decisions and derives track-selection tuning from
 * the player configuration. PlayerAdaptiveTrackSelection calls getAbrDecisionMessage after each
 * selection update, and the private extensions read its clock, exclusion state and formats.
 * PlayerAdaptiveTrackSelection.Factory calls createTrackSelectionParameters once, which layers the
 * adaptation and tweaks settings onto default parameters.
 */
package com.bitmovin.player.core.abr

import com.bitmovin.media3.exoplayer.source.chunk.MediaChunk
import com.bitmovin.media3.exoplayer.upstream.BandwidthMeter
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.core.util.TimeUnits

internal object AbrUtils {
    /**
     * Builds a multi-line text that compares the previous index with the selection's current
     * selectedIndex, so it must run after the selection has updated. Each line after the first
     * starts with a space, and the last line has no trailing newline.
     */
    fun getAbrDecisionMessage(
        trackSelection: PlayerAdaptiveTrackSelection,
        bandwidthMeter: BandwidthMeter,
        previousSelectedIndex: Int,
        bufferedDurationUs: Long,
        availableDurationUs: Long,
        playbackPositionUs: Long,
        queue: MutableList<out MediaChunk>,
    ): String {
        // Track types: 2 = video, 1 = audio
        val trackTypeString =
            when (trackSelection.trackGroup.type) {
                2 -> "video"
                1 -> "audio"
                else -> "other"
            }
        val format = trackSelection.getFormat(previousSelectedIndex)
        val currentFormat = trackSelection.getFormat(trackSelection.selectedIndex)
        val switchText =
            if (previousSelectedIndex == trackSelection.selectedIndex) {
                "staying at track with id \"${format.id}\""
            } else {
                // Any bitrate that is not strictly higher is reported as "down". For example, a
                // switch from 3000000 to 3000000 reads "switching down".
                val updateVerb = if (currentFormat.bitrate > format.bitrate) "up" else "down"
                "switching $updateVerb from track with id \"${format.id}\" to id \"${currentFormat.id}\""
            }

        // -9223372036854775807L marks an unset time
        val formattedDuration =
            if (availableDurationUs == -9223372036854775807L) {
                "none"
            } else {
                "${TimeUnits.toDoubleSeconds(TimeUnits.secondsFromMillis(availableDurationUs))}s"
            }

        // Walks every index of the selection and keeps the excluded ones. mapNotNull drops tracks
        // whose format id is null, so the printed list can be shorter than the set of excluded
        // tracks.
        val excludedTracks =
            (0 until trackSelection.length()).asSequence()
                .filter { isTrackExcluded(trackSelection, it) }
                .mapNotNull { trackIdAt(trackSelection, it) }
                .toList()

        return buildString {
            append("ABR decision for $trackTypeString, $switchText").appendLine()
            append(
                " bufferedDuration: ${TimeUnits.toDoubleSeconds(
                    TimeUnits.secondsFromMillis(bufferedDurationUs),
                )}s",
            ).appendLine()
            append(" availableDuration: $formattedDuration").appendLine()
            append(
                " playbackPosition: ${TimeUnits.toDoubleSeconds(
                    TimeUnits.secondsFromMillis(playbackPositionUs),
                )}s",
            ).appendLine()
            append(" bandwidthEstimate: ${bandwidthMeter.bitrateEstimate} bits per second").appendLine()
            append(" ${queue.size} chunks in queue").appendLine()
            append(" Excluded tracks: [${excludedTracks.joinToString(", ")}]")
        }
    }

    /**
     * Starts from the given parameters and returns an adjusted copy; the input object is not
     * changed.
     */
    fun createTrackSelectionParameters(
        parameters: AdaptiveTrackSelectionParameters,
        config: PlayerConfig,
    ) = applyPlayerConfig(parameters, config)
}

/**
 * Reads elapsedRealtime from the selection's exposed clock on each call, so each index is checked
 * against its own time sample.
 */
private fun AbrUtils.isTrackExcluded(
    selection: PlayerAdaptiveTrackSelection,
    trackId: Int,
) = selection.clock.elapsedRealtime().let {
    selection.isTrackExcluded(trackId, it)
}

private fun AbrUtils.trackIdAt(
    selection: PlayerAdaptiveTrackSelection,
    it: Int,
) = selection.getFormat(it).id

/**
 * Works in three steps, and each step copies the result of the one before it. First,
 * bufferedFractionToLiveEdgeForQualityIncrease is always replaced from qualityStabilityBalance.
 * Second, a non-null minForwardBufferLevelForQualityIncrease sets both the minimum duration for an
 * increase and the duration to retain after discard. Third, a non-null
 * maxForwardBufferLevelForQualityDecrease sets the maximum duration for a decrease. A null tweak
 * leaves the incoming value as it was.
 */
private fun AbrUtils.applyPlayerConfig(
    parameters: AdaptiveTrackSelectionParameters,
    config: PlayerConfig,
) = parameters.copy(
    bufferedFractionToLiveEdgeForQualityIncrease = qualityStabilityToFraction(
        config.adaptationConfig.run { qualityStabilityBalance },
    ),
).let { params ->
    config.tweaksConfig.run {
        (
            minForwardBufferLevelForQualityIncrease?.let {
                // One converted value feeds both fields, so the retained duration after discard
                // always matches the increase threshold when this tweak is set.
                TimeUnits.secondsFromDouble(it).let { minForwardBufferUs ->
                    params.copy(
                        minDurationForQualityIncreaseMs = minForwardBufferUs,
                        minDurationToRetainAfterDiscardMs = minForwardBufferUs,
                    )
                }
            } ?: params
        ).let { params ->
            maxForwardBufferLevelForQualityDecrease?.let { maxForwardBufferSeconds ->
                params.copy(
                    maxDurationForQualityDecreaseMs = TimeUnits.secondsFromDouble(
                        maxForwardBufferSeconds,
                    ),
                )
            } ?: params
        }
    }
}

/**
 * Out-of-range input is clamped first. For example, 0.4 gives 0.4*0.5+0.5 = 0.7, 1.5 clamps to 1
 * and gives 1.0, and -2 clamps to 0 and gives 0.5.
 */
private fun AbrUtils.qualityStabilityToFraction(floatValue: Float) =
    // 0.0f - 1.0f => 0.5f - 1.0f
    floatValue.coerceIn(0f, 1f) * 0.5f + 0.5f
