/*
 * Rebuilds an OfflineContent from stored bytes by trying three formats in turn. The first is a
 * JSON surrogate holding the content fields and the parceled callbacks, the second is a raw
 * parcel, and the third is plain JSON of OfflineContent; the first one that decodes is returned.
 */
package com.bitmovin.player.core.offline2

import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.core.dispatch.DispatcherProvider
import com.bitmovin.player.core.drm3.ParcelableCreators
import com.bitmovin.player.core.offline5.OfflineContentCreator
import com.bitmovin.player.offline.OfflineContent
import com.bitmovin.player.util.ParcelUtil

import kotlinx.serialization.decodeFromString

internal fun ByteArray.deserialize(): OfflineContent {
    try {
        return deserializeWithOfflineContentSurrogate()
    } catch (e: Exception) {
        try {
            return deserializeFromParcel()
        } catch (e2: Exception) {
            try {
                return deserializeFromJson()
            } catch (e3: Exception) {
                // If all three attempts fail, the surrogate error becomes the cause and the parcel
                // and JSON errors are added as suppressed, so none of them is lost.
                throw IllegalStateException("Could not recreated/deserialize OfflineContent from stored data", e).apply {
                    addSuppressed(e2)
                    addSuppressed(e3)
                }
            }
        }
    }
}

internal fun ByteArray.deserializeWithOfflineContentSurrogate(): OfflineContent {
    val offlineContentSurrogate = DispatcherProvider.ioDispatcher().decodeFromString(
        OfflineContentSurrogate.serializer(),
        decodeToString(),
    )

    // Any failure while unmarshalling the callbacks gives null, so the content is still restored,
    // only without callbacks.
    val callbacks = kotlin.runCatching {
        ParcelUtil.unmarshall(
            offlineContentSurrogate.parceledCallbacks.data,
            ParcelableCreators.getOfflineContentCallbacksCreator(),
        )
    }.getOrNull()

    val contentId = offlineContentSurrogate.contentId
    val rootFolder = offlineContentSurrogate.rootFolder
    val sourceConfig = offlineContentSurrogate.sourceConfig

    val widevineCallbacks = callbacks?.drmCallbacks?.widevine
    if (widevineCallbacks != null) {
        (sourceConfig.drmConfig as? WidevineConfig)?.apply {
            prepareMessageCallback = widevineCallbacks.prepareMessageCallback
            prepareLicenseCallback = widevineCallbacks.prepareLicenseCallback
        }
    }

    return OfflineContent.create(
        contentId = contentId,
        rootPath = rootFolder,
        sourceConfig = sourceConfig,
        resourceIdentifierCallback = callbacks?.resourceIdentifierCallback,
    )
}

private fun ByteArray.deserializeFromParcel(): OfflineContent {
    return ParcelUtil.unmarshall(this, OfflineContentCreator)
}

private fun ByteArray.deserializeFromJson(): OfflineContent {
    return DispatcherProvider.defaultDispatcher().decodeFromString<OfflineContent>(
        String(this, Charsets.UTF_8),
    )
}
