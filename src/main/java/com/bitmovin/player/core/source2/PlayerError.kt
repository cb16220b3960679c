/*
 * Sealed error type with two cases: a message-only error and an I/O error holding an optional
 * IOException.
 */
package com.bitmovin.player.core.source2

import java.io.IOException

internal sealed class PlayerError(
    val message: String?,
) {
    class MessageError(errorMessage: String?) : PlayerError(errorMessage)
    class IoError(message: String? = null, private val cause: IOException? = null) : PlayerError(message)
}
