/*
 * Reads an input stream to its end into a byte array chunk by chunk, and runs a block only while a
 * coroutine scope is active.
 */
package com.bitmovin.player.core.thumbnail

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

import java.io.ByteArrayOutputStream
import java.io.InputStream

internal fun InputStream.readBytes(bufferSize: Int = 1024): ByteArray {
    ByteArrayOutputStream().use { output ->
        val buffer = ByteArray(bufferSize)
        var bytesRead: Int
        while (read(buffer).also { bytesRead = it } != -1) {
            output.write(buffer, 0, bytesRead)
        }
        return output.toByteArray()
    }
}

internal inline fun <T> CoroutineScope.ensureActiveAndInvoke(block: () -> T): T {
    // ensureActive throws a CancellationException when the scope's job is cancelled, so the block
    // never runs then.
    ensureActive()
    return block()
}
