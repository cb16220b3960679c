/*
 * Turns HLS client-defined attributes into a name-to-string map, dropping three ignored names and
 * any type other than 0, 1 or 2; a repeated name keeps its last value.
 */
package com.bitmovin.player.core.hls2

import com.bitmovin.media3.exoplayer.hls.playlist.HlsMediaPlaylist.ClientDefinedAttribute

private val ignoredHeaders = setOf("X-TIMELINE-STYLE", "X-TIMELINE-OCCUPIES", "X-CONTENT-MAY-VARY")

internal fun List<ClientDefinedAttribute>.toMetadataMap(): Map<String, String> = this
    .filter { !ignoredHeaders.contains(it.name) }
    .map { x ->
        when (x.type) {
            // text-valued attributes
            0, 1 -> x.name to x.textValue
            // double-valued attributes
            2 -> x.name to x.doubleValue.toString()
            else -> null
        }
    }
    .filterNotNull()
    .toMap()
