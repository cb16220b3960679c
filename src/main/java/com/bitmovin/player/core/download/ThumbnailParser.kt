/*
 * Adapts a manifest parser to the media3 loadable parser interface so downloaded thumbnail tracks
 * can be parsed into a list, by default with a WebVTT thumbnail parser.
 */
package com.bitmovin.player.core.download

import android.net.Uri
import com.bitmovin.media3.exoplayer.upstream.ParsingLoadable
import com.bitmovin.player.core.sources.ManifestParser
import com.bitmovin.player.core.sources.WebVttThumbnailParser
import com.bitmovin.player.core.thumbnail.readBytes
import vtt.VttCueParser
import java.io.InputStream

internal class ThumbnailParser(
    private val parser: ManifestParser = WebVttThumbnailParser(VttCueParser())
) : ParsingLoadable.Parser<List<*>> {
    override fun parse(uri: Uri, inputStream: InputStream): List<*> {
        // The whole stream is read into memory before parsing, and the URI string is passed along
        // to the parser.
        val bytes = inputStream.readBytes()
        return parser.parseManifest(bytes, uri.toString())
    }
}
