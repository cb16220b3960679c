/*
 * Stand-in for the media hosts of the content API: the files the episodes' and mixtapes' urls
 * point at and the web radios' streams (stubs/backend/data gives them as "/media/..." paths, made
 * absolute on this server by ContentData.load).
 */
package backend

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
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
 * GET /media/webradios/{id}/{stream}: a web radio's live stream, endless silence sent as the client
 * reads it, in a Matroska stream of 16-bit PCM whose length and duration are unknown (as a live
 * radio's: the player sees no duration; a WAV always declares one), with Shoutcast ("ICY") metadata
 * every [META_INTERVAL] bytes when the client asks for it: the web radio's name as the stream title
 * once, then empty blocks. It is redirected to a socket server of its own (see [live]).
 * GET /media/webradios/{id}/{name}.m3u8 (a time-shift stream), init.mp4 and {n}.m4s: a live HLS
 * stream of the same silence (see [hls]).
 * Anything else, or an id the data does not hold, is 404.
 */
class MediaBackend(private val data: ContentData) : HttpHandler {

    override fun handle(exchange: HttpExchange) {
        Regex("^/media/webradios/(\\d+)/([^/]+)$").find(exchange.requestURI.path)?.let { stream ->
            val webradio = data.find("webradio", stream.groupValues[1].toInt())
            val name = stream.groupValues[2]
            if (webradio != null && (name.endsWith(".m3u8") || name == INIT || name.endsWith(".m4s"))) return hls(exchange, name)
            return live(exchange, webradio)
        }
        val match = Regex("^/media/(episodes|mixtapes)/(\\d+)\\.(wav|zip)$").find(exchange.requestURI.path)
        val type = match?.groupValues?.get(1)?.removeSuffix("s")
        val item = match?.let { data.find(type!!, it.groupValues[2].toInt()) }
        val body = when {
            item == null -> null
            match.groupValues[3] == "wav" -> wav(SECONDS)
            type == "mixtape" -> archive(item.getAsJsonArray("_playlist")?.map { it.asJsonObject } ?: emptyList())
            else -> null
        }
        send(exchange, body, if (match?.groupValues?.get(3) == "wav") "audio/wav" else "application/zip")
    }

    /** [body] as [type], or 404 without one. */
    private fun send(exchange: HttpExchange, body: ByteArray?, type: String) {
        if (body == null) {
            exchange.sendResponseHeaders(404, -1)
            exchange.close()
            return
        }
        exchange.responseHeaders.add("Content-Type", type)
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

    /**
     * A web radio's time-shift stream, as an HLS player reads it: the live playlist of the
     * [WINDOW] seconds up to now in [SEGMENT]-second segments (numbered from the epoch, so each
     * request moves the window on with the clock), fragmented MP4 of 8 kHz mono 16-bit PCM
     * ("sowt", which the player plays without a decoder): the init segment and each segment by
     * its number; one not yet recorded is 404.
     */
    private fun hls(exchange: HttpExchange, name: String) {
        val now = System.currentTimeMillis() / 1000 / SEGMENT
        val body = when {
            name.endsWith(".m3u8") -> ("#EXTM3U\n#EXT-X-VERSION:7\n#EXT-X-TARGETDURATION:$SEGMENT\n" +
                "#EXT-X-MEDIA-SEQUENCE:${now - WINDOW / SEGMENT}\n#EXT-X-MAP:URI=\"$INIT\"\n" +
                (now - WINDOW / SEGMENT until now).joinToString("") { "#EXTINF:$SEGMENT.0,\n$it.m4s\n" }).toByteArray()
            name == INIT -> box("ftyp", "iso6".toByteArray(), int(0), "iso6mp41".toByteArray()) + box("moov",
                full("mvhd", int(0), int(0), int(RATE), int(0), int(0x10000), int(0x01000000), ByteArray(8), MATRIX, ByteArray(24), int(2)),
                box("trak", full("tkhd", int(0), int(0), int(1), int(0), int(0), ByteArray(8), int(0), int(0x01000000), MATRIX, int(0), int(0), flags = 7),
                    box("mdia", full("mdhd", int(0), int(0), int(RATE), int(0), int(0x55C40000)),
                        full("hdlr", int(0), "soun".toByteArray(), ByteArray(13)),
                        box("minf", full("smhd", int(0)), box("dinf", full("dref", int(1), full("url ", flags = 1))),
                            box("stbl", full("stsd", int(1), box("sowt", ByteArray(6), short(1), ByteArray(8), short(1), short(16), int(0), int(RATE shl 16))),
                                full("stts", int(0)), full("stsc", int(0)), full("stsz", int(0), int(0)), full("stco", int(0)))))),
                box("mvex", full("trex", int(1), int(1), int(0), int(0), int(0))))
            else -> name.removeSuffix(".m4s").toLongOrNull()?.takeIf { it < now }?.let { n ->
                // A sample of a tenth of a second each; the data starts past the moof and the mdat's header.
                val samples = SEGMENT * 10
                fun moof(offset: Int) = box("moof", full("mfhd", int(n.toInt())), box("traf",
                    full("tfhd", int(1), int(RATE / 10), int(RATE / 5), int(0), flags = 0x020038),
                    full("tfdt", ByteBuffer.allocate(8).putLong(n * SEGMENT * RATE).array(), version = 1),
                    full("trun", int(samples), int(offset), flags = 1)))
                moof(moof(0).size + 8) + box("mdat", ByteArray(samples * RATE / 5))
            }
        }
        send(exchange, body, if (name.endsWith(".m3u8")) "application/vnd.apple.mpegurl" else "audio/mp4")
    }

    /** An MP4 box: its size, [type], [content]. */
    private fun box(type: String, vararg content: ByteArray): ByteArray {
        val body = content.fold(ByteArray(0)) { all, part -> all + part }
        return int(8 + body.size) + type.toByteArray() + body
    }

    /** An MP4 full box: [version] and [flags] before [content]. */
    private fun full(type: String, vararg content: ByteArray, version: Int = 0, flags: Int = 0) =
        box(type, int(version shl 24 or flags), *content)

    private fun int(value: Int) = ByteBuffer.allocate(4).putInt(value).array()

    private fun short(value: Int) = ByteBuffer.allocate(2).putShort(value.toShort()).array()

    /**
     * A web radio's stream comes from [streams], a plain socket server: the "icy-metaint" header
     * must keep its lower case (the JDK's HTTP client, which the player uses here, looks header
     * names up as they are sent, and this server capitalises them).
     */
    private fun live(exchange: HttpExchange, webradio: com.google.gson.JsonObject?) {
        if (webradio == null) {
            exchange.sendResponseHeaders(404, -1)
        } else {
            exchange.responseHeaders.add("Location", "http://127.0.0.1:${streams.localPort}/${webradio.get("id").asInt}")
            exchange.sendResponseHeaders(302, -1)
        }
        exchange.close()
    }

    private val streams: ServerSocket by lazy {
        ServerSocket(0, 50, InetAddress.getByName("127.0.0.1")).also { server ->
            daemon { while (true) server.accept().let { socket -> daemon { socket.use { stream(it) } } } }
        }
    }

    private fun daemon(run: () -> Unit) = Thread(run).apply { isDaemon = true }.start()

    private fun stream(socket: Socket) {
        val request = socket.getInputStream().bufferedReader(Charsets.ISO_8859_1)
        val id = request.readLine()?.split(" ")?.getOrNull(1)?.trim('/')?.toIntOrNull()
        val icy = generateSequence { request.readLine()?.takeIf { it.isNotEmpty() } }
            .any { it.equals("Icy-MetaData: 1", ignoreCase = true) }
        var title: String? = id?.let { data.find("webradio", it) }?.get("name")?.asString
        val out = socket.getOutputStream()
        out.write(("HTTP/1.0 200 OK\r\nContent-Type: audio/x-matroska\r\n" +
            (if (icy) "icy-metaint: $META_INTERVAL\r\n" else "") + "\r\n").toByteArray(Charsets.ISO_8859_1))
        var left = META_INTERVAL
        fun send(bytes: ByteArray) {
            var at = 0
            while (at < bytes.size) {
                val n = if (icy) minOf(left, bytes.size - at) else bytes.size - at
                out.write(bytes, at, n)
                at += n
                left -= n
                if (icy && left == 0) {
                    val meta = title?.let { "StreamTitle='$it';".toByteArray() } ?: ByteArray(0)
                    val blocks = (meta.size + 15) / 16
                    out.write(blocks)
                    out.write(meta.copyOf(blocks * 16))
                    title = null
                    left = META_INTERVAL
                }
            }
        }
        try {
            // The EBML header, then a segment of unknown size: its info (no duration), its one
            // track (8 kHz mono 16-bit PCM), then clusters of a tenth of a second each.
            send(ebml(0x1A45DFA3, ebml(0x4282, "matroska".toByteArray())) + ebml(0x18538067) +
                ebml(0x1549A966, uint(0x2AD7B1, 1_000_000)) +
                ebml(0x1654AE6B, ebml(0xAE, uint(0xD7, 1), uint(0x83, 2), ebml(0x86, "A_PCM/INT/LIT".toByteArray()),
                    ebml(0xE1, ebml(0xB5, ByteBuffer.allocate(8).putDouble(8000.0).array()), uint(0x9F, 1), uint(0x6264, 16)))))
            var cluster = 0L
            while (true) {
                // The cluster's time in milliseconds, and a block of track 1 at its start, a key frame.
                send(ebml(0x1F43B675, uint(0xE7, 100 * cluster++), ebml(0xA3, byteArrayOf(0x81.toByte(), 0, 0, 0x80.toByte()) + ByteArray(1600))))
            }
        } catch (closed: java.io.IOException) {
            // The player let go of the stream.
        }
    }

    /** A Matroska (EBML) element: [id] with its marker, its size in eight bytes, [content]; unknown size without content. */
    private fun ebml(id: Long, vararg content: ByteArray): ByteArray {
        val body = content.fold(ByteArray(0)) { all, part -> all + part }
        val size = if (content.isEmpty()) -1L ushr 8 else body.size.toLong()
        val idBytes = ByteBuffer.allocate(8).putLong(id).array().dropWhile { it == 0.toByte() }.toByteArray()
        return idBytes + ByteBuffer.allocate(8).putLong(size or (1L shl 56)).array() + body
    }

    private fun uint(id: Long, value: Long) = ebml(id, ByteBuffer.allocate(8).putLong(value).array())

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
        /** The time-shift stream's sample rate (Hz), segment length and window (seconds). */
        private const val RATE = 8000
        private const val SEGMENT = 10
        private const val WINDOW = 3600
        private const val INIT = "init.mp4"
        /** The identity matrix of the MP4 headers. */
        private val MATRIX = ByteBuffer.allocate(36).putInt(0x10000).putInt(0).putInt(0).putInt(0).putInt(0x10000).putInt(0).putInt(0).putInt(0).putInt(0x40000000).array()
        /** The audio bytes between two ICY metadata blocks (half a second). */
        private const val META_INTERVAL = 8000
        private const val AUDIO = "audio.wav"
        private const val COVER = "cover.png"
        /** A 1x1 grey PNG. */
        const val PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg=="
    }
}
