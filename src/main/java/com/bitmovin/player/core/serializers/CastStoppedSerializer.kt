/*
 * Serializes the CastStopped event as a structure with no elements and rebuilds it from such a
 * structure. Decoding reads element indices until DECODE_DONE and throws UnknownFieldException on
 * any other index. Input that carries elements is therefore rejected unless the format skips them
 * first. Encoding writes an empty structure, such as {} in JSON.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

@OptIn(ExperimentalSerializationApi::class)
@Serializer(forClass = PlayerEvent.CastStopped::class)
object CastStoppedSerializer : KSerializer<PlayerEvent.CastStopped> {
    /**
     * The serial name identifies the event type; the builder adds no elements.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.CastStopped") {
        }

    override fun deserialize(decoder: Decoder): PlayerEvent.CastStopped {
        decoder.decodeStructure(descriptor) {
            while (true) {
                @Suppress("MoveVariableDeclarationIntoWhen")
                val index = decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Nothing is decoded into the event, so a new instance is returned.
        return PlayerEvent.CastStopped()
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.CastStopped) {
        encoder.encodeStructure(descriptor) {
        }
    }
}
