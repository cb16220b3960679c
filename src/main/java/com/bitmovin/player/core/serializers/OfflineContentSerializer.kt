/*
 * Converts OfflineContent to and from a V2OfflineContentSurrogate that holds its sourceConfig,
 * contentID and rootFolder. Both directions go through the surrogate's generated serializer and
 * share its descriptor. Unlike the other serializers here, this one can decode: it reads the
 * surrogate and rebuilds the content through OfflineContent.create. The object is internal to its
 * module.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.offline.OfflineContent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object OfflineContentSerializer : KSerializer<OfflineContent> {
    override val descriptor: SerialDescriptor = V2OfflineContentSurrogate.Companion.serializer().descriptor

    override fun deserialize(decoder: Decoder): OfflineContent {
        // Reads the fields in the shape the surrogate's descriptor declares, which is the same
        // shape that encodeValue writes.
        val surrogate: V2OfflineContentSurrogate = decoder.decodeSerializableValue(V2OfflineContentSurrogate.Companion.serializer())
        return OfflineContent.create(surrogate.rootFolder, surrogate.contentID, surrogate.sourceConfig)
    }

    fun encodeValue(encoder: Encoder, value: OfflineContent) {
        // The surrogate takes (sourceConfig, contentID, rootFolder), while create takes
        // (rootFolder, contentID, sourceConfig), so keep each order matched.
        encoder.encodeSerializableValue(V2OfflineContentSurrogate.Companion.serializer(), V2OfflineContentSurrogate(value.sourceConfig, value.contentID, value.rootFolder))
    }

    override fun serialize(encoder: Encoder, value: OfflineContent) {
        encodeValue(encoder, value)
    }
}
