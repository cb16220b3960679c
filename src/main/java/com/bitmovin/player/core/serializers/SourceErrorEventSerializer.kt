/*
 * Serializes a source error event as a code, written with SourceErrorCodeSerializer, and a string
 * message, and both are mandatory. Decoding reads the elements in whatever order the format
 * yields, marks each one in a bit mask, and builds the event only after confirming that both were
 * seen. The indices 0 and 1 used in both directions must match the order of the elements declared
 * in the descriptor.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.event.SourceEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

internal object SourceErrorEventSerializer : KSerializer<SourceEvent.Error> {
    @OptIn(ExperimentalSerializationApi::class)
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(SourceEvent.Error::class.qualifiedName!!) {
        element<SourceErrorCode>("code")
        element<String>("message")
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.Error) = encoder.encodeStructure(descriptor) {
        encodeSerializableElement(
            descriptor = descriptor,
            index = 0,
            serializer = SourceErrorCodeSerializer,
            value = value.code,
        )
        encodeStringElement(
            descriptor = descriptor,
            index = 1,
            value = value.message,
        )
    }

    @OptIn(InternalSerializationApi::class)
    override fun deserialize(decoder: Decoder): SourceEvent.Error = decoder.decodeStructure(descriptor) {
        var code: SourceErrorCode? = null
        var message: String? = null
        // bit mask of the elements that were decoded
        var seen = 0

        // An index other than 0 or 1 stops decoding with a SerializationException rather than
        // being skipped, and a repeated index overwrites the earlier value.
        while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                0 -> {
                    code = decodeSerializableElement(
                        descriptor = descriptor,
                        index = 0,
                        deserializer = SourceErrorCodeSerializer,
                        previousValue = code,
                    )
                    seen = seen or 1
                }
                1 -> {
                    message = decodeStringElement(
                        descriptor = descriptor,
                        index = 1,
                    )
                    seen = seen or 2
                }
                CompositeDecoder.DECODE_DONE -> break
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        // For example, a payload with only a message sets seen to 2. Masked with 3 it stays 2, so
        // the call reports code as missing instead of building an event.
        if (seen and 3 != 3) throwMissingFieldException(seen, 3, descriptor)

        // The requireNotNull calls only narrow the types, because the mask check has already
        // guaranteed that both values were decoded.
        SourceEvent.Error(
            code = requireNotNull(code),
            message = requireNotNull(message),
        )
    }
}
