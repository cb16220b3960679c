package com.bitmovin.player.core.ads3

import com.bitmovin.media3.common.C
import com.bitmovin.media3.datasource.DataSource
import com.bitmovin.media3.datasource.DataSourceUtil
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.ensureActive
import java.io.ByteArrayOutputStream
import kotlin.coroutines.CoroutineContext

/**
 * Closes the [DataSource] if the parent coroutine is cancelled.
 *
 * @param dataSource The source to close.
 */
private fun CancellableContinuation<*>.closeOnCancel(dataSource: DataSource) {
    // Closing the source from the cancel handler makes a read that is blocked in another thread
    // return or throw.
    invokeOnCancellation {
        // An IllegalStateException while closing is ignored.
        try {
            DataSourceUtil.closeQuietly(dataSource)
        } catch (ignored: IllegalStateException) {
        }
    }
}

/**
 * Blocks reading a [DataSource] until all bytes are read to the end of the stream.
 * [CoroutineContext] is checked to see if the active coroutine has been cancelled.
 */
private fun DataSource.readFully(context: CoroutineContext): ByteArray {
    val bos = ByteArrayOutputStream()
    // Reads in 8 KiB chunks and collects them into one array.
    val buf = ByteArray(8192)

    while (true) {
        // throws if coroutine has been cancelled, so that read is not attempted
        context.ensureActive()

        // A zero-length read is skipped, and the loop tries again.
        val len = read(
            /* buffer = */ buf,
            /* offset = */ 0,
            /* length = */ buf.size
        )

        // Only end of input stops the loop. Cancellation leaves it through ensureActive.
        if (len == C.RESULT_END_OF_INPUT) {
            break
        } else if (len > 0) {
            bos.write(
                /* buffer = */ buf,
                /* offset = */ 0,
                /* length = */ len
            )
        }
    }

    return bos.toByteArray()
}

/**
 * Access to the [DataSource] helpers of this file.
 */
internal object StreamUtils {

    /**
     * Exposes the private extensions so they can be called as plain functions.
     */
    @JvmStatic
    fun closeOnCancel(dataSource: DataSource, continuation: CancellableContinuation<*>) = continuation.closeOnCancel(dataSource)

    @JvmStatic
    fun readFully(dataSource: DataSource, context: CoroutineContext) = dataSource.readFully(context)
}
