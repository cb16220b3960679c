/*
 * Implements many unrelated callback and provider interfaces in one class whose bodies are mostly
 * empty, constant or throwing. The constructor's mode picks between alternatives in the few
 * methods that branch on it. Real work is limited to the metadata MIME check and decoder choice,
 * data-source setup, DNS lookup, and h, which writes characters from its context either as a
 * length-prefixed randomized run or as packed 6-bit values.
 */
package app.util.stub

import android.graphics.Bitmap
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.ParcelFileDescriptor
import androidx.work.multiprocess.parcelable.ParcelableWorkInfos
import app.util.stub.Q
import app.util.stub.S_2
import app.util.stub.s_2
import okhttp3.Response
import okhttp3.Route
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.common.api.Status
import app.mediasession.I0_2
import java.io.IOException
import java.net.InetAddress
import java.net.UnknownHostException
import java.nio.ByteBuffer
import java.util.Collections
import com.google.android.gms.tasks.Task
import okhttp3.Request

/**
 * mode is read only by i, l and h. In i and l, 1 selects the ByteBuffer source, and in h, 22
 * selects the length-prefixed branch. Every other value takes the else branches.
 */
class NoOpSink(@JvmField val mode: Int) :
    s_2,
    S_2,
    cl.c_2,
    cl.C_2,
    com.bitmovin.media3.common.q_2,
    i7.k_2,
    com.bitmovin.media3.exoplayer.source.chunk.r_2,
    com.bumptech.glide.b_2,
    RewardItem,
    I0_2,
    h9.i_2,
    h9.p_2,
    kl.w_2,
    m7.a_2,
    u.a_2,
    p9.a_2,
    pk.l_2,
    q.v_2,
    rd.c_2,
    sc.e_2,
    ab.c_2,
    z2.c_2 {

    override fun onCloseMenu(menu: q.k_2, closingMenuItem: Boolean) {}

    override fun getAmount(): Int = 1

    override fun onObtainBounds() {}

    override fun onOpenSubMenu(menu: q.k_2): Boolean {
        return false
    }

    override fun onDecodeComplete(pool: U8.c_2, resource: Bitmap) {}

    override fun getType(): String = ""

    override fun addListener(listener: h9.k_2) {
        // The listener is started at once and not kept, so removeListener has nothing to undo.
        listener.onStart()
    }

    override fun removeListener(listener: h9.k_2) {}

    override fun c(): ByteArray? = null

    override fun b(): String? = null

    override fun authenticate(route: Route?, response: Response): Request? = null

    override fun getDataSpec(): com.bitmovin.media3.datasource.o_2 {
        // The chunk accessors throw because this object holds no chunk, matching isEnded and next
        // below, which report nothing left.
        throw NoSuchElementException()
    }

    override fun getChunkStartTimeUs(): Long {
        throw NoSuchElementException()
    }

    override fun getChunkEndTimeUs(): Long {
        throw NoSuchElementException()
    }

    /**
     * Accepts exactly the five types createDecoder maps. A type added here also needs a branch
     * there, or createDecoder throws for it.
     */
    override fun supportsFormat(format: com.bitmovin.media3.common.v_2): Boolean {
        val mimeType = format.sampleMimeType
        return "application/id3" == mimeType
                || "application/x-emsg" == mimeType
                || "application/x-scte35" == mimeType
                || "application/x-icy" == mimeType
                || "application/vnd.dvb.ait" == mimeType
    }

    override fun createDecoder(format: com.bitmovin.media3.common.v_2): E7.a_2 {
        return when (format.sampleMimeType) {
            "application/vnd.dvb.ait" -> F7.b_2(0)
            "application/x-icy" -> I7.a_2()
            "application/id3" -> J7.i_2(null)
            "application/x-emsg" -> G7.b_2(0)
            "application/x-scte35" -> L7.c_2()
            else -> throw IllegalArgumentException("Attempted to create decoder for unsupported MIME type: " + format.sampleMimeType)
        }
    }

    override fun reset() {}

    @Throws(IOException::class)
    override fun i(extractor: MediaExtractor, input: Any?) {
        when (mode) {
            // The input's type must match mode: a ByteBuffer for mode 1, a ParcelFileDescriptor
            // otherwise. A mismatch throws ClassCastException before any source is set.
            1 -> extractor.setDataSource(Q(input as ByteBuffer))
            else -> extractor.setDataSource((input as ParcelFileDescriptor).fileDescriptor)
        }
    }

    override fun l(retriever: MediaMetadataRetriever, input: Any?) {
        when (mode) {
            1 -> retriever.setDataSource(Q(input as ByteBuffer))
            else -> retriever.setDataSource((input as ParcelFileDescriptor).fileDescriptor)
        }
    }

    override fun isEnded(): Boolean = true

    override fun next(): Boolean = false

    override fun build_2(): k9.j_2 = k9.j_2(0)

    override fun apply(input: Any?): Any? {
        // input must be a ByteArray. It is unmarshalled with the ParcelableWorkInfos creator, and
        // the result's field h is returned.
        return q3.a_2.unmarshall(input as ByteArray, ParcelableWorkInfos.CREATOR).h
    }

    override fun handleException(e: Throwable): RuntimeException {
        throw e
    }

    override fun a() {}

    override fun create(): Any = ArrayList<Any?>()

    override fun d() {}

    override fun e(value: Long, message: String?) {}

    override fun getDescendants(): Set<*> = Collections.EMPTY_SET

    override fun h(context: rd.d_2) {
        when (mode) {
            22 -> {
                val buffer = StringBuilder()
                // Placeholder for the length header. If no header is written below, it stays zero.
                buffer.append('\u0000')
                while (context.b()) {
                    buffer.append(context.a())
                    val position = ++context.f
                    if (rd.f_2.i(context.a, position, 5) != 5) {
                        context.g = 0
                        break
                    }
                }
                val dataCount = buffer.length - 1
                val codewords = context.e
                val currentSize = codewords.length + dataCount + 1
                context.c(currentSize)
                val mustPad = context.h.b - currentSize > 0
                // The header is set only when context.b() is still true or context.h.b exceeds
                // currentSize, which counts existing codewords, the data and one header character.
                if (context.b() || mustPad) {
                    if (dataCount <= 249) {
                        buffer.setCharAt(0, dataCount.toChar())
                    } else {
                        if (dataCount > 1555) {
                            throw IllegalStateException("Message length not in valid ranges: $dataCount")
                        }
                        // Lengths 250 to 1555 take two characters. For 300, the first is
                        // 300/250+249 = 250 and the inserted second is 300%250 = 50. 1555 gives
                        // 255, the largest first value.
                        buffer.setCharAt(0, (dataCount / 250 + 249).toChar())
                        buffer.insert(1, (dataCount % 250).toChar())
                    }
                }
                // Apply the 255-state randomization to each codeword
                val length = buffer.length
                for (index in 0 until length) {
                    // Each character gets (codewords.length+1)*149 mod 255, plus one, added, and
                    // results over 255 drop by 256. With empty codewords and character 10, that is
                    // 149+1+10 = 160.
                    var value = (codewords.length + 1) * 149 % 255 + 1 + buffer[index].code
                    if (value > 255) {
                        value -= 256
                    }
                    context.d(value.toChar())
                }
            }
            else -> {
                val buffer = StringBuilder()
                var message: String
                var codewords: StringBuilder
                while (true) {
                    val hasMore = context.b()
                    message = context.a
                    codewords = context.e
                    if (!hasMore) {
                        break
                    }
                    var current = context.a().code
                    // Codes 32 to 63 stay as they are and 64 to 94 become 0 to 30, so every stored
                    // value fits in six bits. Any other code ends in an exception.
                    if (current in 32..63) {
                        buffer.append(current.toChar())
                    } else {
                        if (current < 64 || current > 94) {
                            rd.f_2.b(current.toChar())
                            throw NullPointerException()
                        }
                        current -= 64
                        buffer.append(current.toChar())
                    }
                    context.f++
                    if (buffer.length < 4) {
                        continue
                    }
                    // Every four values are packed into three characters and removed, so fewer
                    // than four remain between iterations.
                    codewords.append(packSixBitChars(buffer))
                    buffer.delete(0, 4)
                    if (rd.f_2.i(message, context.f, 4) != 4) {
                        context.g = 0
                        break
                    }
                }
                // Value 31 follows the leftover values, so the buffer now holds one to four
                // characters.
                buffer.append('\u001f')
                try {
                    val length = buffer.length
                    if (length == 0) {
                        return
                    }
                    // Only the 31 is left. It is dropped when the remaining input fits in
                    // context.h.b minus codewords.length and at most two places remain, after one
                    // extra place is requested if it did not fit.
                    if (length == 1) {
                        context.c(codewords.length)
                        var available = context.h.b - codewords.length
                        val remaining = message.length - context.i - context.f
                        if (remaining > available) {
                            context.c(codewords.length + 1)
                            available = context.h.b - codewords.length
                        }
                        if (remaining <= available && available <= 2) {
                            return
                        }
                    }
                    if (length > 4) {
                        throw IllegalStateException("Count must not exceed 4")
                    }
                    val restChars = length - 1
                    val encoded = packSixBitChars(buffer)
                    var restInAscii = true
                    if (context.b() || restChars > 2) {
                        restInAscii = false
                    }
                    // With at most two leftovers, the packed form is still written if three or
                    // more places remain after reserving restChars.
                    if (restChars <= 2) {
                        context.c(codewords.length + restChars)
                        if (context.h.b - codewords.length >= 3) {
                            context.c(codewords.length + encoded.length)
                            restInAscii = false
                        }
                    }
                    if (restInAscii) {
                        // The leftovers are not written: context.h is cleared, and context.f moves
                        // back by restChars so those characters are read again.
                        context.h = null
                        context.f -= restChars
                    } else {
                        codewords.append(encoded)
                    }
                } finally {
                    // Runs on every exit, including the early returns and exceptions.
                    context.g = 0
                }
            }
        }
    }

    override fun lookup(hostname: String): List<InetAddress> {
        try {
            // A NullPointerException from getAllByName is rethrown as UnknownHostException with
            // the original as cause, so callers handle one failure type.
            return InetAddress.getAllByName(hostname).toList()
        } catch (e: NullPointerException) {
            val error = UnknownHostException("Broken system behaviour for dns lookup of $hostname")
            error.initCause(e)
            throw error
        }
    }

    override fun onData(streamId: Int, source: wl.l_2, byteCount: Int, inFinished: Boolean): Boolean {
        // The bytes are skipped so the source is past this data even though it is discarded.
        source.skip(byteCount.toLong())
        return true
    }

    override fun onDiagnosticReceived(code: Int, data: Any?) {}

    override fun onHeaders(streamId: Int, responseHeaders: List<*>, last: Boolean): Boolean = true

    override fun onRequest(streamId: Int, requestHeaders: List<*>): Boolean = true

    override fun onReset(streamId: Int, errorCode: kl.c_2) {}

    override fun onResultReceived(code: Int, result: Any?) {
        // Only codes 6, 7 and 8 reach the cast. For those codes, result must be a Throwable or
        // null, or a ClassCastException is thrown.
        if (code != 6 && code != 7 && code != 8) {
            return
        }
        result as Throwable?
    }

    @Throws(com.google.android.gms.common.api.g_2::class)
    override fun then(task: Task): Any? {
        // task.result must be a Boolean. False raises g_2 with status 13 and the message, and true
        // returns null.
        if (!(task.result as Boolean)) {
            throw com.google.android.gms.common.api.g_2(Status(13, "listener already unregistered", null, null))
        }
        return null
    }

    companion object {
        @JvmStatic
        fun isNotClassFile(path: wl.N_2): Boolean {
            return !path.name.endsWith(".class", ignoreCase = true)
        }

        // Packs up to four 6-bit values into up to three 8-bit characters
        @JvmStatic
        fun packSixBitChars(builder: StringBuilder): String {
            val length = builder.length
            if (length == 0) {
                throw IllegalStateException("StringBuilder must not be empty")
            }
            // Each value takes six bits, first value highest, and absent positions count as zero.
            // For 1, 2, 3, 4 this is 270532, giving characters 4, 32 and 196.
            val packed = (builder[0].code shl 18) +
                    ((if (length >= 2) builder[1].code else 0) shl 12) +
                    ((if (length >= 3) builder[2].code else 0) shl 6) +
                    (if (length >= 4) builder[3].code else 0)
            val first = ((packed shr 16) and 0xff).toChar()
            val second = ((packed shr 8) and 0xff).toChar()
            val third = (packed and 0xff).toChar()
            val result = StringBuilder(3)
            result.append(first)
            // Output length is the smaller of length and 3, and any values after the fourth are
            // ignored.
            if (length >= 2) {
                result.append(second)
            }
            if (length >= 3) {
                result.append(third)
            }
            return result.toString()
        }

        @JvmStatic
        fun removeBase(path: wl.N_2, base: wl.N_2): wl.N_2 {
            val baseString = base.h.utf8()
            // base's UTF-8 text is removed only if it is a prefix, then backslashes become slashes
            // before resolving against xl.n_2.k. Base /root and path /root\a\b give /a/b.
            return xl.n_2.k.resolve(path.h.utf8().removePrefix(baseString).replace('\\', '/'))
        }
    }
}
