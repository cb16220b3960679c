package com.bitmovin.player.core.drm4

/**
 * Provides a dummy challenge. A key request whose data is this very array is treated by [BitmovinDrmSession]
 * as not needing a license request.
 */
internal object DrmChallengeProvider {
    /**
     * Compared by reference, so only this instance is treated as the dummy challenge.
     */
    val challengeBytes: ByteArray = "{\"challenge\": {}}".toByteArray()
}
