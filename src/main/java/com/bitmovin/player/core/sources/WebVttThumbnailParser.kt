/*
 * Decodes WebVTT bytes into thumbnails. The decoder writes each timed cue group into a collected
 * list, and each group is converted with the playlist URL, which is needed to resolve relative
 * images. Groups with blank text are dropped.
 */
package com.bitmovin.player.core.sources

import S7.CuesWithTiming
import S7.k_2
import S7.s_2
import b8.j_2
import app.dispatch5.n_2
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.core.tracks.buildList
import java.io.IOException

internal class WebVttThumbnailParser(private val webVttDecoder: j_2) : ManifestParser {

    override fun parseManifest(byteArray: ByteArray, uri: String): List<Thumbnail> {
        return try {
            buildList<CuesWithTiming> { output -> parseCues(byteArray, output) }
                .mapNotNull { cues ->
                    cues.toThumbnail(uri)
                }
        } catch (decoderException: k_2) {
            // The decoder exception is kept as the cause, so ThumbnailTrackLoader can classify it.
            throw IOException(decoderException)
        }
    }

    private fun parseCues(data: ByteArray, output: n_2<CuesWithTiming?>) {
        webVttDecoder.parse(data, s_2.a, output)
    }
}
