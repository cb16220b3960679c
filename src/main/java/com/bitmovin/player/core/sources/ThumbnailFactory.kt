/*
 * Turns one decoded timed cue into a Thumbnail. The first cue's text is split into an image URL
 * and an optional "xywh" fragment, and the coordinates are parsed from the fragment. A relative
 * image URL is resolved against the directory of the WebVTT file's URL.
 */
package com.bitmovin.player.core.sources

import S7.CuesWithTiming
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.core.util.PlayerUtils
import com.bitmovin.player.core.util.toUri
import java.util.Locale

internal fun CuesWithTiming.toThumbnail(url: String): Thumbnail? {
    // first() throws NoSuchElementException when the cue list is empty.
    val cue = cues.first()
    val text = cue.text

    if (text.isNullOrBlank()) {
        return null
    }
    // Appending "" after the split lets the destructuring work without "#". For example, "a.jpg"
    // becomes ["a.jpg", ""], which leaves x, y, w and h at -1.
    val escaped = text.toString()

    // format "url#xywh=x,y,w,h" or just "url"
    val (urlString, xywhString) =
        escaped.split("#", limit = 2)
            .let { it + listOf("") }

    var x = -1
    var y = -1
    var w = -1
    var h = -1

    if (xywhString.contains("=")) {
        val (units, coordinates) = xywhString.split("=", limit = 2)

        // zip pairs letters with the comma-separated values, so "xywh=10,20,30,40" gives x=10,
        // y=20, w=30, h=40. Unpaired extras, unknown letters and values that are not integers are
        // ignored.
        units.lowercase(Locale.getDefault())
            .toCharArray()
            .zip(coordinates.split(","))
            .forEach { (unit, value) ->
                val int = value.toIntOrNull()
                if (int != null) {
                    when (unit) {
                        'x' -> x = int
                        'y' -> y = int
                        'w' -> w = int
                        'h' -> h = int
                    }
                }
            }
    }

    val uri = urlString.toUri()
    // For example, a url of ".../thumbs/track.vtt" and a cue of "sprite.jpg" give
    // ".../thumbs/sprite.jpg".
    val webVttUrl = url.substringBeforeLast("/").toUri()

    val absoluteUri = if (!uri.isAbsolute) {
        webVttUrl.buildUpon().appendPath(uri.toString()).build()
    } else {
        uri
    }

    return Thumbnail(
        PlayerUtils.microsToSeconds(startTimeUs),
        PlayerUtils.microsToSeconds(endTimeUs),
        x,
        y,
        w,
        h,
        absoluteUri,
        escaped,
    )
}
