/*
 * Converts a warning player event to and from a structure with a required integer code and a
 * required message. Decoding fills a bit mask as each field arrives and fails unless both were
 * present. Encoding always writes both, delegating the code to PlayerWarningCodeSerializer.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object WarningSerializer : KSerializer<PlayerEvent.Warning> {

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Warning") {
            // The code element reuses the code serializer's primitive int descriptor.
            element("code", PlayerWarningCodeSerializer.descriptor)
            element<String>("message")
        }

    override fun deserialize(decoder: Decoder): PlayerEvent.Warning {
        var code: PlayerWarningCode? = null
        var message: String? = null
        // Bit 1 marks code and bit 2 marks message, so 3 means both were read.
        var set: Int = 0
        decoder.beginStructure(descriptor).also { compositeDecoder ->
            loop@ while (true) {
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    0 -> {
                        // The code goes through the same code serializer used for encoding, and
                        // the earlier value is passed in as the old value.
                        code = compositeDecoder.decodeSerializableElement(
                            descriptor,
                            0,
                            PlayerWarningCodeSerializer,
                            code
                        )
                        set = set or 1
                    }

                    1 -> {
                        message = compositeDecoder.decodeStringElement(descriptor, 1)
                        set = set or 2
                    }

                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> throw UnknownFieldException(index)
                }
            }
        }.endStructure(descriptor)
        // For example, a structure holding only the message leaves set at 2, and the exception
        // reports code as missing.
        if (set != 3) throwMissingFieldException(set, 3, descriptor)
        // Both casts rely on the check above, which guarantees both fields were read. The third
        // argument is always null, so whatever the event holds there is not carried through a
        // round trip.
        return PlayerEvent.Warning(
            code as PlayerWarningCode,
            message as String,
            null,
        )
    }

    /**
     * Code and message are always written, in index order, matching the two required elements of
     * the descriptor.
     */
    override fun serialize(encoder: Encoder, value: PlayerEvent.Warning) {
        encoder.beginStructure(descriptor).also {
            it.encodeSerializableElement(
                descriptor,
                0,
                PlayerWarningCodeSerializer,
                value.code
            )
        }.also { it.encodeStringElement(descriptor, 1, value.message) }.endStructure(descriptor)
    }
}
