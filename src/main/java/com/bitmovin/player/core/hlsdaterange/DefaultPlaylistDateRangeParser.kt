/*
 * Parses all DATERANGE tags of a media playlist into metadata, then resolves END-ON-NEXT durations
 * across the whole list. Tags are parsed in playlist order, and the first failing tag aborts the
 * parse with its reason.
 */
package com.bitmovin.player.core.hlsdaterange

import com.bitmovin.media3.exoplayer.hls.playlist.HlsMediaPlaylist
import com.bitmovin.player.api.metadata.daterange.DateRangeMetadata

internal class DefaultPlaylistDateRangeParser(
    private val dateRangeTagParser: DateRangeTagParser,
    private val dateRangeDurationResolver: DateRangeDurationResolver,
) : PlaylistDateRangeParser {
    override fun parsePlaylist(mediaPlaylist: HlsMediaPlaylist): PlaylistParseResult {
        val dateRangeTags = mediaPlaylist.getDateRangeTags()

        // A playlist with date range tags must have EXT-X-PROGRAM-DATE-TIME. A playlist with no
        // date range tags succeeds with an empty list either way.
        if (dateRangeTags.isNotEmpty() && !mediaPlaylist.hasProgramDateTime) {
            return PlaylistParseResult.Failure(
                """Date range metadata without "EXT-X-PROGRAM-DATE-TIME" is not supported.""",
            )
        }

        val dateRanges = mutableListOf<DateRangeMetadata>()

        for (range in dateRangeTags) {
            val result = dateRangeTagParser.parseDateRangeTag(range)
            when (result) {
                is DateRangeParseResult.Failure -> return PlaylistParseResult.Failure(result.reason)
                is DateRangeParseResult.Success -> dateRanges.add(result.result)
            }
        }

        return PlaylistParseResult.Success(dateRangeDurationResolver.resolveDurations(dateRanges))
    }
}
