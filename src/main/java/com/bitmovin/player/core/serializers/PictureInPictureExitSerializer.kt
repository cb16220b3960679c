/*
 * Serializes the field-less PlayerEvent.PictureInPictureExit as an empty structure. On decoding,
 * it confirms that the input structure holds no elements and then constructs a fresh instance.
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

object PictureInPictureExitSerializer : KSerializer<PlayerEvent.PictureInPictureExit> {

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.PictureInPictureExit",
    ) {
        // No serializable fields.
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.PictureInPictureExit {
        decoder.decodeStructure(descriptor) {
            // The descriptor has no elements, so the first index must already be DECODE_DONE. Any
            // element index the format reports is rejected as unknown rather than skipped.
            val fieldIndex = decodeElementIndex(descriptor)
            if (fieldIndex != CompositeDecoder.DECODE_DONE) {
                throw UnknownFieldException(fieldIndex)
            }
        }
        return PlayerEvent.PictureInPictureExit()
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.PictureInPictureExit) {
        // Opening and closing the structure still produces an empty object in structured formats.
        encoder.encodeStructure(descriptor) {
            // No fields to serialize.
        }
    }
}
