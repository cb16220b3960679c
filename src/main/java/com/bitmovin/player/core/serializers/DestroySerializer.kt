/*
 * Serializes PlayerEvent.Destroy as an empty structure. The descriptor declares zero elements, so
 * serialize opens and closes a structure with nothing in it. deserialize accepts a structure only
 * when the decoder reports no element indices before DECODE_DONE.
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
internal object DestroySerializer : KSerializer<PlayerEvent.Destroy> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Destroy", null, 0)

    override fun deserialize(decoder: Decoder): PlayerEvent.Destroy {
        // Any index the decoder reports is an error here, because the descriptor has no elements,
        // and it raises UnknownFieldException.
        return decoder.decodeStructure(descriptor) {
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> {
                        break
                    }
                    else -> throw UnknownFieldException(index)
                }
            }

            // A new Destroy is created after the loop and becomes the value returned from
            // decodeStructure.
            PlayerEvent.Destroy()
        }
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.Destroy) {
        // The empty block still produces a begin and end of structure in the output.
        return encoder.encodeStructure(descriptor) {
        }
    }
}
