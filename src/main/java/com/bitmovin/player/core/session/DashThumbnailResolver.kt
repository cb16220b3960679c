/*
 * Resolves the thumbnail for a playback time from the image adaptation set of one DASH period. It
 * checks the period index, then checks that the time falls inside that period. Among the image
 * representations, it picks the one whose single-tile resolution is closest to the requested
 * resolution. It then finds the segment that covers the time and passes the tile grid and segment
 * timing and URI to the injected ThumbnailResolver. A period with no image adaptation set gives
 * Success(null); the other problems give Failure with a message.
 */
package com.bitmovin.player.core.session

import com.bitmovin.media3.common.C
import com.bitmovin.media3.common.MimeTypes
import com.bitmovin.media3.exoplayer.dash.manifest.BaseUrl
import com.bitmovin.media3.exoplayer.dash.manifest.DashManifest
import com.bitmovin.media3.exoplayer.dash.manifest.Representation
import com.bitmovin.player.core.thumbnail.ThumbnailResolver
import com.bitmovin.player.core.thumbnail.ThumbnailSegmentData
import com.bitmovin.player.core.thumbnail.ThumbnailTileData
import com.bitmovin.player.core.util.PlayerUtils
import com.bitmovin.player.core.util.Resolution
import com.bitmovin.player.core.util.TimeUnits
import com.bitmovin.player.core.util.manhattanDistance
import com.google.common.collect.ImmutableList

internal class DashThumbnailResolver(private val thumbnailFactory: ThumbnailResolver) {

    fun resolveThumbnail(
        time: Double,
        requestedResolution: Resolution,
        manifest: DashManifest,
        periodIndex: Int,
        selectBaseUrl: (baseUrls: ImmutableList<BaseUrl>) -> String,
    ): ThumbnailResult {
        if (periodIndex !in 0 until manifest.periodCount) {
            return ThumbnailResult.Failure("Unable to retrieve DASH image adaptation thumbnail: Invalid period index.")
        }

        val period = manifest.getPeriod(periodIndex)

        // A period without an image adaptation set is not treated as an error; Success(null) means
        // there is no thumbnail to show.
        val imageAdaptationSet = period.adaptationSets
            .firstOrNull { it.type == C.TRACK_TYPE_IMAGE }
            ?: return ThumbnailResult.Success(null)

        val representations = imageAdaptationSet.representations
            .filterIsInstance<Representation.MultiSegmentRepresentation>()
            .filter { MimeTypes.isImage(it.format.containerMimeType) }

        val periodDurationUs = manifest.getPeriodDurationUs(periodIndex)

        // Times here are absolute seconds: the availability start, or 0 when it is unset, plus the
        // period start.
        val availabilityStartTime = manifest
            .availabilityStartTimeMs.takeIf { it != C.TIME_UNSET }
            ?.let { TimeUnits.toDoubleSeconds(it) } ?: 0.0

        val periodStartTime = availabilityStartTime + TimeUnits.toDoubleSeconds(period.startMs)

        if (!DashThumbnailTileUtils.isWithinPeriod(time, periodStartTime, periodDurationUs)) {
            return ThumbnailResult.Failure(
                String.format(
                    "Unable to retrieve DASH image adaptation thumbnail: Requested time %s is not within a period.",
                    time,
                ),
            )
        }

        // Each tile's resolution is the sprite size divided by the grid. For example, a 1024x576
        // sprite with 4 columns and 4 rows gives 256x144 tiles. The representation whose tile
        // resolution has the smallest Manhattan distance to the request wins.
        val targetRepresentation = representations
            .map { rep ->
                val (columns, rows) = DashThumbnailTileUtils.getTileGrid(rep)
                val resolution = Resolution(rep.format.width / columns, rep.format.height / rows)
                resolution to rep
            }
            .minByOrNull { manhattanDistance(it.first, requestedResolution) }
            ?: return ThumbnailResult.Failure("Unable to retrieve DASH image adaptation thumbnail: No valid representation in image adaptation.")

        val (selectedResolution, representation) = targetRepresentation

        // The segment lookup takes the time relative to the period start, not the absolute time.
        val segmentNum = representation.getSegmentNum(
            TimeUnits.millisFromDoubleSeconds(time) - TimeUnits.millisFromDoubleSeconds(periodStartTime),
            periodDurationUs,
        )
        val duration = representation.getDurationUs(segmentNum, C.TIME_UNSET)
        // The segment start is shifted back to absolute seconds, so it is on the same scale as the
        // time passed to the resolver.
        val startTime = periodStartTime + PlayerUtils.microsToSeconds(representation.getTimeUs(segmentNum))
        val (tileColumns, tileRows) = DashThumbnailTileUtils.getTileGrid(representation)
        val segmentUrl = representation.getSegmentUrl(segmentNum)
        // The segment URL is resolved against whichever base URL the caller's selectBaseUrl picks.
        val baseUrl = segmentUrl.resolveUriString(selectBaseUrl(representation.baseUrls))

        val thumbnail = thumbnailFactory.resolve(
            time,
            ThumbnailTileData(
                resolution = selectedResolution,
                tileRows = tileRows,
                tileColumns = tileColumns,
            ),
            ThumbnailSegmentData(
                startTime = startTime,
                duration = PlayerUtils.microsToSeconds(duration),
                uri = baseUrl,
            ),
        )

        return ThumbnailResult.Success(thumbnail)
    }
}
