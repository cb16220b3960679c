/*
 * Writes thumbnails as a WebVTT document: a header, then for each thumbnail a blank line, a timing
 * line from its start and end passed through secondsFromMillis and formatTime, and its text.
 */
package com.bitmovin.player.core.download

import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.core.util.formatTime
import com.bitmovin.player.core.util.secondsFromMillis
import java.io.IOException
import java.io.OutputStream
import java.io.OutputStreamWriter

@Throws(IOException::class)
internal fun writeWebVtt(stream: OutputStream?, thumbnails: List<Thumbnail>) {
    // use closes the writer and with it the given stream; an empty list produces only the header.
    OutputStreamWriter(stream).use { writer ->
        writer.write("WEBVTT\n")
        thumbnails.forEach { thumbnail ->
            writer.write("\n")
            writer.write("${formatTime(secondsFromMillis(thumbnail.start))} --> ${formatTime(secondsFromMillis(thumbnail.end))}")
            writer.write("\n")
            writer.write(thumbnail.text)
            writer.write("\n")
        }
        writer.flush()
    }
}
