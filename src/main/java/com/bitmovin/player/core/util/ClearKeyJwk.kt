/*
 * Builds a key object with "kty" "oct", "kid" and "k" entries, converting hex key and kid to
 * unpadded URL-safe Base64.
 */
package com.bitmovin.player.core.util

import Yk.E_2
import Yk.F_2
import Yk.m_2
import com.bitmovin.player.api.drm.ClearKeyConfigEntry

internal fun ClearKeyConfigEntry.toJwk(missingKidPlaceholder: String): E_2 {
    val jwk = F_2()

    // Used only when kid is null.
    val keyId = this.kidBase64 ?: missingKidPlaceholder

    m_2.put(jwk, "kty", "oct")
    m_2.put(jwk, "kid", keyId)
    m_2.put(jwk, "k", this.keyBase64)

    return jwk.build()
}

internal val ClearKeyConfigEntry.keyBase64: String
    get() = key.padHex().hexToBytes().toBase64()

internal val ClearKeyConfigEntry.kidBase64: String?
    get() = kid?.padHex()?.hexToBytes()?.toBase64()
