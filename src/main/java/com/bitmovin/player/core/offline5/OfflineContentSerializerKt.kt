/*
 * Turns OfflineContent into bytes. It copies the content ID, root folder and source config into a
 * surrogate, marshals the identifier and Widevine callbacks alongside them, and JSON-encodes the
 * result.
 */
package com.bitmovin.player.core.offline5

import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.core.offline2.DrmCallbacks
import com.bitmovin.player.core.offline2.OfflineContentCallbacks
import com.bitmovin.player.core.offline2.OfflineContentSurrogate
import com.bitmovin.player.core.offline2.ParceledBytes
import com.bitmovin.player.core.offline2.ParceledOfflineContentCallbacks
import com.bitmovin.player.core.offline2.WidevineCallbacks
import com.bitmovin.player.core.serialization.JsonProvider
import com.bitmovin.player.offline.OfflineContent

private fun OfflineContent.createRequest() = OfflineContentSurrogate(
    contentID = contentID,
    rootFolder = rootFolder,
    sourceConfig = sourceConfig,
    callbacks = ParceledOfflineContentCallbacks.marshall(createDrmConfig())
)

private fun OfflineContent.createDrmConfig(): OfflineContentCallbacks {
    // Both Widevine callbacks are null when the source's DRM config is absent or is not a
    // WidevineConfig.
    val widevineCallbacks = WidevineCallbacks(
        (sourceConfig.drmConfig as? WidevineConfig)?.prepareMessageCallback,
        (sourceConfig.drmConfig as? WidevineConfig)?.prepareLicenseCallback
    )
    val drmCallbacks = DrmCallbacks(widevineCallbacks)
    return OfflineContentCallbacks(resourceIdentifierCallback, drmCallbacks)
}

internal fun OfflineContent.serialize(): ByteArray {
    val json = JsonProvider.json
    val request = createRequest()
    // The JSON text is encoded with Kotlin's default UTF-8 charset before being handed to
    // requireData.
    return ParceledBytes.requireData(
        json.encodeToString(OfflineContentSurrogate.serializer(), request).toByteArray()
    )
}
