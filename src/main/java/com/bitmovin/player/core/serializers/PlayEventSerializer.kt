/*
 * Writes PlayerEvent.Play as a structure with one required double, "time". It reads that value
 * back with a loop that accepts only index 0 and fails when the field is absent.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object PlayEventSerializer : KSerializer<PlayerEvent.Play> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.Play",
        null,
        1,
    ).apply {
        // The element is not optional, so it is written every time, and its absence on read
        // triggers the missing-field error below.
        addElement("time", false)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.Play) {
        encoder.encodeStructure(descriptor) {
            encodeDoubleElement(descriptor, 0, value.time)
        }
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.Play {
        // The 0.0 start value is never returned on its own, because the check below throws unless
        // the field was read.
        var time = 0.0
        var elementsFound = 0
        decoder.decodeStructure(descriptor) {
            var decoding = true
            while (decoding) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        time = decodeDoubleElement(descriptor, 0)
                        // This only marks presence, and a repeated "time" key overwrites the
                        // earlier value.
                        elementsFound = 1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // "time" is required
        if (elementsFound != 1) {
            // Example: input {} leaves elementsFound at 0, so this throws instead of building an
            // event at time 0.0.
            throwMissingFieldException(elementsFound, 1, descriptor)
        }
        return PlayerEvent.Play(time)
    }
}
