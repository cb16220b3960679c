/*
 * Treats PlayerEvent.CastPlaying as a structure with no elements. Encoding writes an empty
 * structure, and decoding checks that the input holds no elements before creating a new event.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

internal object CastPlayingSerializer : KSerializer<PlayerEvent.CastPlaying> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.CastPlaying"
    )

    override fun serialize(encoder: Encoder, value: PlayerEvent.CastPlaying) {
        encoder.encodeStructure(descriptor) {
        }
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.CastPlaying {
        return decoder.decodeStructure(descriptor) {
            // A single decodeElementIndex call is enough here: with nothing declared, the first
            // index must already be DECODE_DONE, and anything else throws UnknownFieldException.
            val fieldId = decodeElementIndex(this@CastPlayingSerializer.descriptor)
            if (fieldId != CompositeDecoder.DECODE_DONE) throw UnknownFieldException(fieldId)
        }.let {
            // Nothing is read from the input, so the event is constructed fresh.
            PlayerEvent.CastPlaying()
        }
    }
}
