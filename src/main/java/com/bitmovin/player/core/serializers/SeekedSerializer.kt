/*
 * Serializes PlayerEvent.Seeked as an empty structure. serialize writes no elements, and
 * deserialize reads until DECODE_DONE and then creates a Seeked with no arguments. Nothing from
 * the original event is carried, so every Seeked instance encodes to the same output.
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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object SeekedSerializer : KSerializer<PlayerEvent.Seeked> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.Seeked",
        null,
        0,
    )

    override fun serialize(encoder: Encoder, value: PlayerEvent.Seeked) {
        val output = encoder.beginStructure(descriptor)

        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.Seeked {
        val dec = decoder.beginStructure(descriptor)
        var result: PlayerEvent.Seeked

        run {
            var index = 0
            var loop = true
            while (loop) {
                run {
                    index = dec.decodeElementIndex(descriptor)
                }

                when (index) {
                    CompositeDecoder.DECODE_DONE -> {
                        run {
                            loop = false
                        }
                    }

                    else -> {
                        // With zero declared elements, any index other than DECODE_DONE is unknown
                        // and stops decoding with UnknownFieldException.
                        throw UnknownFieldException(index)
                    }
                }
            }
        }

        // The event is created before endStructure, so an error while closing the structure
        // discards it.
        result = PlayerEvent.Seeked(
        )
        dec.endStructure(descriptor)
        return result
    }
}
