/*
 * Encodes and decodes the player's Active event as an empty structure with no fields. Serializing
 * opens and closes the structure without writing anything. Deserializing accepts input only when
 * it carries no known field, then builds a fresh event.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

internal object ActiveEventSerializer : KSerializer<PlayerEvent.Active> {
    override val descriptor = buildClassSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.Active"
    )

    override fun serialize(encoder: Encoder, value: PlayerEvent.Active) {
        encoder.encodeStructure(descriptor) {
        }
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.Active {
        return decoder.decodeStructure(descriptor) {
            loop@ while (true) {
                // The descriptor has no elements, so any index the decoder returns other than
                // DECODE_DONE is unknown and is rejected.
                when (val index = decodeElementIndex(ActiveEventSerializer.descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> throw UnknownFieldException(index)
                }
            }

            PlayerEvent.Active()
        }
    }
}
