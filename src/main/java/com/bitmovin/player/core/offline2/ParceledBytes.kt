package com.bitmovin.player.core.offline2

/**
 * Returns the given array itself, with no check or copy.
 */
internal fun requireData(data: ByteArray): ByteArray {
    return data
}
