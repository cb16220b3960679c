/*
 * Stand-in for the media hosts of the content API: the files the episodes' and mixtapes' urls
 * point at (stubs/backend/data gives them as "/media/..." paths, made absolute on this server by
 * ContentData.load).
 */
package backend

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Base64
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * GET /media/episodes/{id}.wav: the episode's audio, a silent 8 kHz mono WAV of a few seconds.
 * GET /media/mixtapes/{id}.wav: a mixtape's audio, the same. GET /media/mixtapes/{id}.zip: a
 * mixtape's download archive as the app unpacks it: info.json (the "_playlist" of its data, each
 * track with the cover's file name, and the audio's file name), the audio and the cover.
 * Anything else, or an id the data does not hold, is 404.
 */
class MediaBackend(private val data: ContentData) : HttpHandler {

    override fun handle(exchange: HttpExchange) {
        val match = Regex("^/media/(episodes|mixtapes)/(\\d+)\\.(wav|zip)$").find(exchange.requestURI.path)
        val type = match?.groupValues?.get(1)?.removeSuffix("s")
        val item = match?.let { data.find(type!!, it.groupValues[2].toInt()) }
        val body = when {
            item == null -> null
            match.groupValues[3] == "wav" -> wav(SECONDS)
            type == "mixtape" -> archive(item.getAsJsonArray("_playlist")?.map { it.asJsonObject } ?: emptyList())
            else -> null
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1)
            exchange.close()
            return
        }
        exchange.responseHeaders.add("Content-Type", if (match!!.groupValues[3] == "wav") "audio/wav" else "application/zip")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    private fun archive(playlist: List<com.google.gson.JsonObject>): ByteArray {
        val info = mapOf(
            "playlist" to playlist.map { mapOf("cover" to COVER, "artist" to it.get("artist")?.asString, "timeStart" to it.get("timeStart").asLong, "title" to it.get("title")?.asString) },
            "audio" to AUDIO,
        )
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            fun entry(name: String, bytes: ByteArray) {
                zip.putNextEntry(ZipEntry(name))
                zip.write(bytes)
                zip.closeEntry()
            }
            entry("info.json", Gson().toJson(info).toByteArray())
            entry(AUDIO, wav(SECONDS))
            entry(COVER, Base64.getDecoder().decode(PNG))
        }
        return out.toByteArray()
    }

    /** A silent mono 16-bit 8 kHz WAV of [seconds]. */
    private fun wav(seconds: Int): ByteArray {
        val dataBytes = seconds * 16000
        return ByteBuffer.allocate(44 + dataBytes).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + dataBytes).put("WAVE".toByteArray())
            .put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(dataBytes)
            .array()
    }

    companion object {
        const val PATH = "/media/"
        private const val SECONDS = 4
        private const val AUDIO = "audio.wav"
        private const val COVER = "cover.png"
        /** A 1x1 grey PNG. */
        private const val PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg=="
    }
}
