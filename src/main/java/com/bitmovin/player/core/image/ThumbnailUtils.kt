/*
 * Turns parsed playlist lines into thumbnails and resolves relative uris. createThumbnails yields
 * nothing for gap segments, one full-frame thumbnail for plain segments, and one thumbnail per
 * tile cell for tiled segments. The string parsers throw on malformed or missing values instead of
 * returning defaults.
 */
package com.bitmovin.player.core.image

import android.net.Uri
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.core.util.HeaderParser
import com.bitmovin.player.core.util.Resolution
import com.bitmovin.player.core.util.toUri
import java.net.URI

/**
 * Segment uris are resolved against the playlist directory. A plain image covers the whole segment
 * time at the playlist's resolution.
 */
internal fun createThumbnails(
    segment: Segment,
    resolution: Resolution,
    uri: Uri,
): List<Thumbnail> {
    if (segment.isGap) return emptyList()

    val results = mutableListOf<Thumbnail>()

    val resolvedUri = segment.uri.toUri().resolveUri(uri)
    val tile = segment.tile
    if (tile != null) {
        results.addAll(createTileThumbnails(tile, segment, resolvedUri))
    } else {
        results.add(
            Thumbnail(
                segment.startTime,
                segment.startTime + segment.duration,
                0,
                0,
                resolution.width,
                resolution.height,
                resolvedUri,
                resolvedUri.toString(),
            ),
        )
    }

    return results
}

/**
 * Cells are visited row by row, left to right. Each covers the next tile.duration seconds at pixel
 * offset (column times width, row times height). The negated comparison also rejects a NaN tile
 * duration. Example: a 3 by 2 layout, tile duration 5 and segment duration 12 give three cells at
 * 0, 5 and 10 s in the first row, and the last one ends at 15.
 */
private fun createTileThumbnails(tile: ImageTile, segment: Segment, uri: Uri): MutableList<Thumbnail> {
    val results = mutableListOf<Thumbnail>()

    // Tiles are only emitted while they fall inside the segment, which requires a positive tile duration
    // and a finite segment duration.
    if (!(tile.duration > 0.0) || !segment.duration.isFinite()) return results

    var currentTimeCode = 0.0

    for (rowIndex in 0 until tile.layout.second) {
        for (colIndex in 0 until tile.layout.first) {
            results.add(
                Thumbnail(
                    segment.startTime + currentTimeCode,
                    segment.startTime + currentTimeCode + tile.duration,
                    colIndex * tile.resolution.width,
                    rowIndex * tile.resolution.height,
                    tile.resolution.width,
                    tile.resolution.height,
                    uri,
                    uri.toString(),
                ),
            )

            currentTimeCode += tile.duration

            // If the current time reaches the duration of the segment we can stop here.
            if (currentTimeCode >= segment.duration) return results
        }
    }

    return results
}

/**
 * Takes the text before the first comma, such as the duration part of an #EXTINF line, passes it
 * through getTagValue and parses it. A non-numeric value throws NumberFormatException.
 */
internal fun String.parseDuration(): Double {
    return split(",", limit = 2)
        .first()
        .getTagValue()
        .toDouble()
}

/**
 * RESOLUTION, LAYOUT and DURATION are all required, and a missing one throws
 * MissingAttributeException. LAYOUT's first and last pieces become the column and row counts.
 * Non-numeric values throw NumberFormatException.
 */
internal fun HeaderParser.parseTileInfo(line: String): ImageTile {
    val attributes = parseHeaders(line.getTagValue())
    val resolution = attributes["RESOLUTION"]
        ?.parseResolution()
        ?: throw MissingAttributeException("RESOLUTION")
    val layout = attributes["LAYOUT"]
        ?.splitByX()
        ?.let { it.first().toInt() to it.last().toInt() }
        ?: throw MissingAttributeException("LAYOUT")
    val duration = attributes["DURATION"]?.toDouble()
        ?: throw MissingAttributeException("DURATION")

    return ImageTile(resolution, layout, duration)
}

// Everything up to and including the last '/' of the uri.
internal fun extractDirectory(uri: Uri): Uri {
    val url = uri.toString()
    val index = url.lastIndexOf("/")
    val directory = if (index < 0) "" else url.substring(0, index + 1)
    return directory.toUri()
}

/**
 * Uses java.net.URI resolution: an absolute uri is kept as it is, and a relative one is joined to
 * baseUri. baseUri must end in '/' for its last path segment to be kept.
 */
internal fun Uri.resolveUri(baseUri: Uri): Uri =
    URI(baseUri.toString())
        .resolve(toString())
        .toString()
        .toUri()
