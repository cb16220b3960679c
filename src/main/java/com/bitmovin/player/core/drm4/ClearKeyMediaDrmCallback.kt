/*
 * Answers ClearKey key requests locally, with no network call, by filling the requested key id
 * into a license built once from the config. Provisioning always throws.
 */
package com.bitmovin.player.core.drm4

import com.bitmovin.media3.exoplayer.drm.ExoMediaDrm
import com.bitmovin.media3.exoplayer.drm.MediaDrmCallback
import com.bitmovin.player.api.drm.ClearKeyConfig
import java.util.UUID

internal class ClearKeyMediaDrmCallback(
    clearKeyConfig: ClearKeyConfig,
) : MediaDrmCallback {
    // License template whose placeholder is replaced by the requested key id.
    private val licenseJson = ClearKeyJson.buildClearKeyLicense(clearKeyConfig, "{{BIT-PLACEHOLDER}}").toString()

    override fun executeProvisionRequest(
        uuid: UUID,
        request: ExoMediaDrm.ProvisionRequest,
    ): ByteArray {
        throw UnsupportedOperationException()
    }

    /**
     * String.replace substitutes every occurrence of the placeholder, and the result is encoded as
     * UTF-8.
     */
    override fun executeKeyRequest(uuid: UUID, request: ExoMediaDrm.KeyRequest): ByteArray = licenseJson
        .replace(
            "{{BIT-PLACEHOLDER}}",
            ClearKeyJson.extractKeyId(request),
        )
        .toByteArray()
}
