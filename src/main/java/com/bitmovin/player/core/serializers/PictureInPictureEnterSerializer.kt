/*
 * Serializes PlayerEvent.PictureInPictureEnter, an event with no fields, as an empty structure.
 * The descriptor declares zero elements. serialize opens and closes a structure with no content,
 * and deserialize builds a new event once the decoder reports DECODE_DONE with no element indices.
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

@OptIn(InternalSerializationApi::class)
internal object PictureInPictureEnterSerializer : KSerializer<PlayerEvent.PictureInPictureEnter> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.PictureInPictureEnter", null, 0)

    override fun deserialize(decoder: Decoder): PlayerEvent.PictureInPictureEnter {
        // With zero declared elements, every index the decoder reports other than DECODE_DONE is
        // rejected with UnknownFieldException.
        return decoder.decodeStructure(descriptor) {
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> {
                        break
                    }
                    else -> throw UnknownFieldException(index)
                }
            }

            // The event is created after the loop ends, and it is the value of the decodeStructure
            // block.
            PlayerEvent.PictureInPictureEnter()
        }
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.PictureInPictureEnter) {
        // The empty block still writes the structure's start and end markers in the output.
        return encoder.encodeStructure(descriptor) {
        }
    }
}
