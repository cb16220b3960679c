/*
 * Converts a Creative to and from a four-element structure with kotlinx.serialization, addressing
 * each element by a fixed index. The descriptor fixes the element names and their order. serialize
 * writes indices 0 to 3 in that order. deserialize accepts the elements in whatever order the
 * decoder reports them, records each one in a bit mask, and builds the Creative only once all four
 * have been seen. UniversalAdId values go through a contextual serializer, so the format's
 * serializers module must register one for that class.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.vast.Creative
import com.bitmovin.player.api.advertising.vast.UniversalAdId
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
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
internal object CreativeSerializer : KSerializer<Creative> {

    /**
     * The declaration order here defines the indices 0 to 3 used by both deserialize and
     * serialize, so reordering or inserting an element must be mirrored in both methods.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.advertising.vast.Creative") {
        element("id", String.serializer().nullable.descriptor)
        element("adId", String.serializer().nullable.descriptor)
        // With a null fallback and no type arguments, the UniversalAdId serializer comes only from
        // the serializers module, and the nullable wrapper allows a null element.
        element("universalAdId", ContextualSerializer(UniversalAdId::class, null, emptyArray()).nullable.descriptor)
        element("universalAdIds", ListSerializer(ContextualSerializer(UniversalAdId::class, null, emptyArray())).descriptor)
    }

    override fun deserialize(decoder: Decoder): Creative {
        // Bit mask of decoded elements: bit 0 is id, bit 1 adId, bit 2 universalAdId and bit 3
        // universalAdIds. For example, input with only id and universalAdIds gives 1 or 8 = 9.
        var seen = 0
        var id: String? = null
        var adId: String? = null
        var universalAdId: UniversalAdId? = null
        var universalAdIds: List<UniversalAdId> = emptyList()

        decoder.decodeStructure(descriptor) {
            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        // The current value is passed as the previous value, which the decoder may
                        // update instead of replacing.
                        id = decodeNullableSerializableElement(descriptor, index, String.serializer(), id)
                        // The bit is set even when the decoded value is null, because an explicit
                        // null counts as present.
                        seen = seen or 1
                    }
                    1 -> {
                        adId = decodeNullableSerializableElement(descriptor, index, String.serializer(), adId)
                        seen = seen or 2
                    }
                    2 -> {
                        universalAdId = decodeNullableSerializableElement(
                            descriptor,
                            index,
                            ContextualSerializer(UniversalAdId::class, null, emptyArray()),
                            universalAdId,
                        )
                        seen = seen or 4
                    }
                    3 -> {
                        universalAdIds = decodeSerializableElement(
                            descriptor,
                            index,
                            ListSerializer(ContextualSerializer(UniversalAdId::class, null, emptyArray())),
                            universalAdIds,
                        )
                        seen = seen or 8
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        // All four elements are required
        if ((seen and 0xf) != 0xf) {
            // With seen = 9, bits 1 and 2 are unset, so the exception names adId and universalAdId
            // as missing.
            throwMissingFieldException(seen, 0xf, descriptor)
        }

        // Constructor arguments are positional and follow the descriptor's element order.
        return Creative(id, adId, universalAdId, universalAdIds)
    }

    override fun serialize(encoder: Encoder, value: Creative) {
        encoder.encodeStructure(descriptor) {
            encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.id)
            encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.adId)
            encodeNullableSerializableElement(
                descriptor,
                2,
                ContextualSerializer(UniversalAdId::class, null, emptyArray()),
                value.universalAdId,
            )
            // The list element is not nullable, so it uses the plain element encoder rather than
            // the nullable one.
            encodeSerializableElement(
                descriptor,
                3,
                ListSerializer(ContextualSerializer(UniversalAdId::class, null, emptyArray())),
                value.universalAdIds,
            )
        }
    }
}
