package com.bitmovin.player.core.ads3

import kotlin.time.Duration.Companion.seconds

/**
 * Maps the last played ad break to the position at which content is replaced and the duration it replaces.
 */
class DefaultReplaceContentDurationPolicy : AdListConverter {
    override fun mapAdBreaks(playedAdBreaks: List<PlayedAdBreak>): ReplaceContentDurationResult? {
        // Only the last played break counts. An empty list gives null, so nothing is replaced.
        val lastAdBreak = playedAdBreaks.lastOrNull()
            ?: return null

        // a missing replace duration counts as zero
        val duration = (lastAdBreak.adBreak.replaceContentDuration ?: 0.0).seconds
        // scheduleTime 120.0 and replace duration 15.0 give a start at 120s replacing 15s.
        return ReplaceContentDurationResult(
            replacementStartPosition = lastAdBreak.adBreak.scheduleTime.seconds,
            replaceDuration = duration,
            insertedAdsDuration = null,
        )
    }
}
