package com.bitmovin.player.core.thumbnail

import com.bitmovin.player.api.media.thumbnail.Thumbnail

/**
 * Returns the thumbnail at a given time within the current track. Expects a sorted thumbnails list.
 *
 * @param time Time to look for a thumbnail.
 */
fun ThumbnailTrack?.getThumbnailAt(time: Double): Thumbnail? {
    return findThumbnail(this, time)
}

private fun findThumbnail(track: ThumbnailTrack?, time: Double): Thumbnail? {
    // A null track or thumbnail list yields null. The search only works if thumbnails are sorted
    // by start time.
    val index = track?.thumbnails?.binarySearch {
        compareTimeToThumbnail(time, it)
    } ?: return null

    return when {
        index >= 0 -> selectThumbnail(index, track.thumbnails, time)
        // A miss returns -(insertionPoint + 1), so 3 thumbnails give -4 when time is past them all
        // and the last one is used. Gaps and times before the first give null.
        kotlin.math.abs(index) == track.thumbnails.size + 1 -> track.thumbnails.last()
        else -> null
    }
}

internal fun compareTimeToThumbnail(time: Double, thumbnail: Thumbnail): Int {
    return when {
        // Both bounds are inclusive, so a time on a shared boundary matches either neighbour.
        thumbnail.start <= time && thumbnail.end >= time -> 0
        thumbnail.start > time -> 1
        else -> -1
    }
}

/**
 * Finds the most appropriate thumbnail to use. When the returned index is positive, then
 * the thumbnail is selected but there could be better options. E.g. in case of overlapping
 * thumbnails.
 */
private fun selectThumbnail(index: Int, thumbnails: List<Thumbnail>, time: Double): Thumbnail {
    // The search may land on any covering thumbnail. An earlier overlapping one is preferred, but
    // only one step back is checked.
    if (index > 0 && thumbnails[index - 1].end >= time) {
        return thumbnails[index - 1]
    }

    return thumbnails[index]
}
