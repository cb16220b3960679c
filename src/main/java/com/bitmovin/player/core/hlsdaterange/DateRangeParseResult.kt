/*
 * Outcome of parsing one DATERANGE tag: either the parsed metadata or a text reason for rejecting
 * the tag.
 */
package com.bitmovin.player.core.hlsdaterange

import com.bitmovin.player.api.metadata.daterange.DateRangeMetadata

internal sealed class DateRangeParseResult {
    data class Success(
        val result: DateRangeMetadata,
    ) : DateRangeParseResult()

    data class Failure(
        val reason: String,
    ) : DateRangeParseResult()
}
