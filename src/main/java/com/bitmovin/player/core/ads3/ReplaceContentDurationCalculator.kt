package com.bitmovin.player.core.ads3

import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Calculates the start position and the duration of the content that is replaced by the played ad breaks.
 */
internal class ReplaceContentDurationCalculator : AdListConverter {

    /**
     * Starts at the schedule time of the first played ad break and adds the ad position of every played ad break.
     * If the accumulated position lies before the schedule time of a following ad break, it is moved forward to
     * that schedule time.
     *
     * The result:
     *      replacementStartPosition = schedule time of the first played ad break
     *      replaceDuration = accumulated position - replacementStartPosition
     *
     * Returns `null` if no ad break has been played.
     */
    override fun mapAdBreaks(playedAdBreaks: List<PlayedAdBreak>): ReplaceContentDurationResult? {
        // An empty list yields null, so callers get no result rather than a zero duration.
        val firstAdBreak = playedAdBreaks.firstOrNull() ?: return null

        var position =
            firstAdBreak.adBreak.scheduleTime.toDuration(DurationUnit.SECONDS) + firstAdBreak.getAdPosition()

        // Example: breaks at 10 s (ad position 5 s) and 30 s (3 s). The position is 15 s, moves
        // forward to 30 s, then becomes 33 s, so the duration is 23 s.
        playedAdBreaks.drop(1).forEach {
            // the position never falls behind the schedule time of the next ad break
            if (position.minus(it.adBreak.scheduleTime.toDuration(DurationUnit.SECONDS)).isNegative()) {
                position = it.adBreak.scheduleTime.toDuration(DurationUnit.SECONDS)
            }
            position += it.getAdPosition()
        }

        val replaceStartPosition = firstAdBreak.adBreak.scheduleTime.toDuration(DurationUnit.SECONDS)
        // Never negative as long as ad positions are not negative, because the position only moves
        // forward from the start.
        val replaceDuration = position - replaceStartPosition

        return ReplaceContentDurationResult(
            replacementStartPosition = replaceStartPosition,
            replaceDuration = replaceDuration,
        )
    }
}
