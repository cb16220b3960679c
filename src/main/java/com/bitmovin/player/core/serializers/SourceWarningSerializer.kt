/*
 * Encodes a source warning event as a warning code, handled by SourceWarningCodeSerializer,
 * followed by a string message. Decoding accepts the two elements in any order the format
 * produces, sets one mask bit per element, and constructs the event only after both bits are
 * present. Index 0 means code and index 1 means message, in the descriptor, serialize and
 * deserialize alike.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.deficiency.SourceWarningCode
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

internal object SourceWarningSerializer : KSerializer<SourceEvent.Warning> {
    @OptIn(ExperimentalSerializationApi::class)
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(SourceEvent.Warning::class.qualifiedName!!) {
        element<SourceWarningCode>("code")
        element<String>("message")
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.Warning) = encoder.encodeStructure(descriptor) {
        encodeSerializableElement(
            descriptor = descriptor,
            index = 0,
            serializer = SourceWarningCodeSerializer,
            value = value.code,
        )
        encodeStringElement(
            descriptor = descriptor,
            index = 1,
            value = value.message,
        )
    }

    @OptIn(InternalSerializationApi::class)
    override fun deserialize(decoder: Decoder): SourceEvent.Warning = decoder.decodeStructure(descriptor) {
        var code: SourceWarningCode? = null
        var message: String? = null
        // bit mask of the elements that were decoded
        var seen = 0

        while (true) {
            // Any index other than 0, 1 or the done marker is rejected with a
            // SerializationException, so an unrecognised element index makes decoding fail.
            when (val index = decodeElementIndex(descriptor)) {
                0 -> {
                    // The earlier code, or null on its first appearance, is passed as
                    // previousValue to the code deserializer.
                    code = decodeSerializableElement(
                        descriptor = descriptor,
                        index = 0,
                        deserializer = SourceWarningCodeSerializer,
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
        // A payload with only the code gives seen 1. Since 1 and 3 is 1, not 3, message is
        // reported as missing.
        if (seen and 3 != 3) throwMissingFieldException(seen, 3, descriptor)

        // Both requireNotNull calls only narrow the types, because after the mask check neither
        // value can still be null.
        SourceEvent.Warning(
            code = requireNotNull(code),
            message = requireNotNull(message),
        )
    }
}
