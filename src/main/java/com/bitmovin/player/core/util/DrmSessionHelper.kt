/*
 * Runs a block on a V_2, then releases it, even if the block throws.
 */
package com.bitmovin.player.core.util

import com.bitmovin.media3.exoplayer.drm.V_2

internal inline fun <T> V_2.withDrmSession(block: V_2.() -> T): T {
    return try {
        block()
    } finally {
        release()
    }
}
