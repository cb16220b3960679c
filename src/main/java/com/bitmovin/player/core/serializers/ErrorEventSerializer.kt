/*
 * Writes and reads the player's Error event as a structure holding a numeric error code and a
 * message string. The code element uses PlayerErrorCodeSerializer both for its descriptor entry
 * and for the value, so the code appears as the Int from PlayerErrorCode.value. Deserialization
 * gathers both fields in any order and tracks them in a bitmask. It builds the event only when
 * both fields are present.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object ErrorEventSerializer : KSerializer<PlayerEvent.Error> {
    override val descriptor = buildClassSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.Error"
    ) {
        element("code", PlayerErrorCodeSerializer.descriptor)
        element<String>("message")
    }

    override fun serialize(
        encoder: Encoder,
        value: PlayerEvent.Error,
    ) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, PlayerErrorCodeSerializer, value.code)
            encodeStringElement(descriptor, 1, value.message)
        }
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.Error {
        var code: PlayerErrorCode? = null
        var message: String? = null
        // Bit 1 records the code and bit 2 the message; a value of 3 means both arrived.
        var seen = 0

        decoder.decodeStructure(descriptor) {
            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> {
                        code = decodeSerializableElement(descriptor, 0, PlayerErrorCodeSerializer, code)
                        seen = seen or 1
                    }
                    1 -> {
                        message = decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        // Both fields are required
        if (seen != 3) {
            // With only a message in the input, seen is 2 and the error reports code as the
            // missing field.
            throwMissingFieldException(seen, 3, descriptor)
        }

        // The last two constructor arguments are always passed as null, so nothing beyond code and
        // message is restored from the input.
        return PlayerEvent.Error(
            code!!,
            message!!,
            null,
            null,
        )
    }
}
