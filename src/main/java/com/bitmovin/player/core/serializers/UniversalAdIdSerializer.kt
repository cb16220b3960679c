/*
 * Converts UniversalAdId to and from a structure with two required but nullable string elements:
 * "idRegistry" at index 0 and "value" at index 1. serialize always writes both, nulls included.
 * deserialize records each element it sees as a bit in compoundOr and rejects the input unless
 * both bits are set, then builds the UniversalAdId.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.vast.UniversalAdId
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object UniversalAdIdSerializer : KSerializer<UniversalAdId> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.bitmovin.player.api.advertising.vast.UniversalAdId"
    ) {
        // Required but nullable: the key must be present, but its value may be null.
        element("idRegistry", String.serializer().nullable.descriptor, isOptional = false)
        element("value", String.serializer().nullable.descriptor, isOptional = false)
    }

    override fun serialize(encoder: Encoder, value: UniversalAdId) {
        encoder.encodeStructure(descriptor) {
            // Each element is written even when it is null, so output from serialize always
            // carries both keys and passes the check in deserialize.
            run {
                val serializer: KSerializer<String> = String.serializer()
                encodeNullableSerializableElement(
                    descriptor = descriptor,
                    index = 0,
                    serializer = serializer,
                    value = value.idRegistry
                )
            }
            run {
                val serializer: KSerializer<String> = String.serializer()
                encodeNullableSerializableElement(
                    descriptor = descriptor,
                    index = 1,
                    serializer = serializer,
                    value = value.value
                )
            }
        }
    }

    override fun deserialize(decoder: Decoder): UniversalAdId {
        // Declared outside decodeStructure so that the values and the mask are still available
        // after the structure is closed, where the required-field check runs.
        var compoundOr = 0
        var idRegistryField: String? = null
        var valueField: String? = null
        decoder.decodeStructure(descriptor) {
            var fieldId = decodeElementIndex(this@UniversalAdIdSerializer.descriptor)
            mainFieldDecoder@ while (true) {
                when (fieldId) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        idRegistryField = decodeNullableSerializableElement(
                            this@UniversalAdIdSerializer.descriptor,
                            0,
                            String.serializer(),
                            idRegistryField
                        )
                        // The value 1 marks idRegistry and the value 2 marks value. An explicit
                        // null still sets the bit.
                        compoundOr = compoundOr or 1
                    }
                    1 -> {
                        valueField = decodeNullableSerializableElement(
                            this@UniversalAdIdSerializer.descriptor,
                            1,
                            String.serializer(),
                            valueField
                        )
                        compoundOr = compoundOr or 2
                    }
                    else -> throw UnknownFieldException(fieldId)
                }
                fieldId = decodeElementIndex(this@UniversalAdIdSerializer.descriptor)
            }
        }
        // Both elements are required.
        if (3 != (compoundOr and 3)) {
            // Example: input with only "idRegistry" gives compoundOr = 1, and 1 and 3 is 1, not 3,
            // so the error reports "value" as missing. Input with both keys gives 3, and
            // construction proceeds.
            throwMissingFieldException(compoundOr, 3, descriptor)
        }
        // Either argument may be null when the input gave an explicit null for that key.
        return UniversalAdId(idRegistryField, valueField)
    }
}
