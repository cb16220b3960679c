/*
 * Serializes CastPayload as a two-element structure: currentTime as a double at index 0 and a
 * nullable deviceName at index 1. serialize always writes both elements, including a null name.
 * deserialize reads them in any order and tracks seen indexes in a bit mask before it constructs
 * the payload.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.data.CastPayload
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object CastPayloadSerializer : KSerializer<CastPayload> {
    /**
     * Element order defines indexes 0 and 1, which serialize and deserialize hard-code.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(CastPayload::class.qualifiedName!!) {
        element<Double>("currentTime")
        element<String?>("deviceName")
    }

    override fun serialize(encoder: Encoder, value: CastPayload) {
        with(encoder) {
            val compositeOutput = beginStructure(descriptor)
            with(compositeOutput) {
                encodeDoubleElement(descriptor, 0, value.currentTime)
                // A null deviceName is still written as an explicit null element, so on decode it
                // counts as present.
                encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.deviceName)
            }
            compositeOutput.endStructure(descriptor)
        }
    }

    override fun deserialize(decoder: Decoder): CastPayload {
        var currentTime = 0.0
        var deviceName: String? = null
        // Bit 0 marks currentTime and bit 1 marks deviceName. Both are required, even though
        // deviceName may hold null.
        var decoded = 0b0000
        with(decoder) {
            val compositeInput = beginStructure(descriptor)
            with(compositeInput) {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> {
                            currentTime = decodeDoubleElement(descriptor, index)
                            decoded = decoded or 0b0001
                        }
                        1 -> {
                            deviceName = decodeNullableSerializableElement(descriptor, index, String.serializer(), deviceName)
                            decoded = decoded or 0b0010
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            compositeInput.endStructure(descriptor)
        }

        // Example: input with only currentTime sets decoded to 0b0001. Masked with 0b0011 that is
        // still 0b0001, not 0b0011, so decoding fails with a missing-field error for deviceName.
        if (decoded and 0b0011 != 0b0011) throwMissingFieldException(decoded, 0b0011, descriptor)

        return CastPayload(currentTime, deviceName)
    }
}
