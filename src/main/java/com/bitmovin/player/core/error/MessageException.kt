/*
 * Unchecked exception whose only content is the given message text.
 */
package com.bitmovin.player.core.error

internal class MessageException(message: String) : RuntimeException(message)
