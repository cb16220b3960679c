package com.bitmovin.player.core.network2

import com.bitmovin.media3.datasource.DataSource
import java.io.ByteArrayOutputStream

// Utility functions to work with DataSource and ByteArray.

fun DataSource.readBytes(length: Int): ByteArray = readFully(length)

fun Long.toIntSafe(orElse: () -> Int) = clampToInt(orElse)

fun DataSource.readAllBytes(): ByteArray = readStreamBytes()

fun Map<String, List<String>>.copyHeaders(): Map<String, String> {
    return joinHeaderValues()
}

/**
 * Converts [Long] to [Int] using the given [orElse] block as a fallback
 * when the value does not fit into [Int].
 */
private fun Long.clampToInt(orElse: () -> Int): Int {
    if (this !in Int.MIN_VALUE.toLong()..Int.MAX_VALUE.toLong()) {
        return orElse()
    }

    return toInt()
}

private fun DataSource.readStreamBytes(): ByteArray {
    val byteArrayStream = ByteArrayOutputStream()
    val data = ByteArray(2048)

    while (true) {
        val nRead = read(data, 0, data.size)
        if (nRead == -1) break
        byteArrayStream.write(data, 0, nRead)
    }

    return byteArrayStream.toByteArray()
}

/**
 * Reads a specific ByteArray from the [DataSource] by reading until its end
 * or until the given [length].
 */
private fun DataSource.readFully(length: Int): ByteArray {
    val buffer = ByteArray(length)

    var bytesRead = 0
    while (bytesRead < buffer.size) {
        val bytesFromStream = read(buffer, bytesRead, buffer.size - bytesRead)

        if (bytesFromStream == -1) {
            break
        } else {
            bytesRead += bytesFromStream
        }
    }
    return if (bytesRead < buffer.size) buffer.copyOf(bytesRead) else buffer
}

private fun Map<String, List<String>>.joinHeaderValues(): Map<String, String> {
    return map { it.key to it.value.joinToString(",") }
        .toMap()
}
