/*
 * Serializes the VR viewing-direction-change event as an empty structure: the descriptor declares
 * no elements, and encoding writes nothing between the start and the end of the structure.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

internal object VrViewingDirectionChangeSerializer : KSerializer<PlayerEvent.VrViewingDirectionChange> {
    @OptIn(ExperimentalSerializationApi::class)
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        PlayerEvent.VrViewingDirectionChange::class.qualifiedName!!,
    )

    override fun serialize(encoder: Encoder, value: PlayerEvent.VrViewingDirectionChange) = encoder.encodeStructure(
        descriptor,
    ) {
        // There are no elements to encode
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.VrViewingDirectionChange = decoder.decodeStructure(
        descriptor,
    ) {
        // Only one index is read. The format must report the end of the structure at once, and any
        // element index raises a SerializationException instead, since the descriptor has no
        // elements to accept.
        val index = decodeElementIndex(descriptor)
        if (index != CompositeDecoder.DECODE_DONE) {
            throw SerializationException("An unknown field for index $index")
        }

        // The event is built with no arguments, so nothing from the input carries over into it.
        PlayerEvent.VrViewingDirectionChange()
    }
}
