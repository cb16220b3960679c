/*
 * Outcome of parsing a playlist: all its date ranges, or one reason for failure.
 */
package com.bitmovin.player.core.hlsdaterange

import com.bitmovin.player.api.metadata.daterange.DateRangeMetadata

internal sealed class PlaylistParseResult {
    data class Success(
        val result: List<DateRangeMetadata>,
    ) : PlaylistParseResult()

    data class Failure(
        val reason: String,
    ) : PlaylistParseResult()
}
