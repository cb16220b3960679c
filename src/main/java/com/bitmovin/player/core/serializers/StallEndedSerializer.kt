/*
 * Encodes and decodes a PlayerEvent.StallEnded as an empty structure, using a hand-built
 * descriptor with zero elements. Serializing opens and closes the structure without writing
 * anything. Deserializing accepts only a structure that ends immediately, then builds a new event.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object StallEndedSerializer : KSerializer<PlayerEvent.StallEnded> {
    /**
     * Element count 0 with no addElement calls, so the descriptor defines no valid element index.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.StallEnded",
        null,
        0,
    )

    /**
     * The empty block still begins and ends a structure, so JSON output is {} rather than nothing.
     */
    override fun serialize(encoder: Encoder, value: PlayerEvent.StallEnded) =
        encoder.encodeStructure(descriptor) {}

    // By design StallEnded does not have any state, so no elements are expected here
    override fun deserialize(decoder: Decoder): PlayerEvent.StallEnded = decoder.decodeStructure(descriptor) {
        // Only one index is read, and it must be DECODE_DONE. Any element the decoder reports
        // makes decoding throw.
        val elementIndex = decodeElementIndex(descriptor)
        if (elementIndex != DECODE_DONE) {
            throw SerializationException("Unknown index $elementIndex")
        }

        // Returns a fresh instance; no decoded data feeds it.
        PlayerEvent.StallEnded()
    }
}
