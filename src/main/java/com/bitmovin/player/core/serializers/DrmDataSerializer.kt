/*
 * Writes and reads DrmData as a two-field structure, with the raw bytes under "data" and the type
 * enum under "type". The descriptor fixes those fields at indices 0 and 1, and both serialize and
 * deserialize address elements by those indices, so the builder's element order must stay in step
 * with them. Decoding collects the fields in whatever order the input gives them and builds the
 * object only once both have been seen.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.drm.DrmData
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ByteArraySerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.createSimpleEnumSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object DrmDataSerializer : KSerializer<DrmData> {
    override val descriptor = buildClassSerialDescriptor(
        "com.bitmovin.player.api.drm.DrmData"
    ) {
        element<ByteArray>("data")
        element(
            "type",
            createSimpleEnumSerializer(
                "com.bitmovin.player.api.drm.DrmData.Type",
                DrmData.Type.values(),
            ).descriptor,
        )
    }

    override fun serialize(encoder: Encoder, value: DrmData) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, ByteArraySerializer(), value.data)
            // The enum serializer is rebuilt on each call from the same type name and constant
            // list used for the descriptor, so the written form matches the declared element.
            encodeSerializableElement(descriptor, 1, createSimpleEnumSerializer("com.bitmovin.player.api.drm.DrmData.Type", DrmData.Type.values()), value.type)
        }
    }

    override fun deserialize(decoder: Decoder): DrmData {
        var data: ByteArray? = null
        var type: DrmData.Type? = null
        // Bit 1 marks data and bit 2 marks type, so a complete read leaves 3.
        var seen = 0

        decoder.decodeStructure(descriptor) {
            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> {
                        data = decodeSerializableElement(descriptor, 0, ByteArraySerializer(), data)
                        seen = seen or 1
                    }
                    1 -> {
                        type = decodeSerializableElement(descriptor, 1, createSimpleEnumSerializer("com.bitmovin.player.api.drm.DrmData.Type", DrmData.Type.values()), type)
                        seen = seen or 2
                    }
                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        // Both fields are required
        if (seen != 3) {
            // For example, input holding only data gives seen = 1, and the missing-field error
            // names type, whose bit is absent.
            throwMissingFieldException(seen, 3, descriptor)
        }

        return DrmData(data!!, type!!)
    }
}
