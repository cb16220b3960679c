/*
 * Converts hex strings to bytes and bytes to URL-safe Base64 without padding or line wraps.
 */
package com.bitmovin.player.core.util

import android.util.Base64

internal fun ByteArray.toBase64(): String {
    return Base64.encodeToString(this, Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE)
}

internal fun String.hexToBytes(): ByteArray {
    // Callers run padHex first, so "abc" becomes "0abc" and decodes to 2 bytes instead of empty.
    if (length % 2 != 0) {
        // invalid hex string
        return byteArrayOf()
    }

    val bytes = ByteArray(length / 2)
    for (i in 0 until length step 2) {
        bytes[i / 2] = ((this[i].toDigit(16) shl 4) + this[i + 1].toDigit(16)).toByte()
    }
    return bytes
}

internal fun Char.toDigit(radix: Int): Int {
    return Character.digit(this, radix)
}

internal fun String.padHex(): String {
    return if (length % 2 != 0) "0$this" else this
}
