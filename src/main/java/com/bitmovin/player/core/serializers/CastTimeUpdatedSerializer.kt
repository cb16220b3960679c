/*
 * Handles the CastTimeUpdated event as an empty structure in both directions. Deserialize loops
 * over element indices and accepts only DECODE_DONE, throwing UnknownFieldException for any
 * element the format reports. Serialize opens and closes the structure without writing anything,
 * which yields {} in JSON.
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
@Serializer(forClass = PlayerEvent.CastTimeUpdated::class)
object CastTimeUpdatedSerializer : KSerializer<PlayerEvent.CastTimeUpdated> {
    /**
     * No elements are declared, matching an event that carries no fields.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.CastTimeUpdated") {
        }

    override fun deserialize(decoder: Decoder): PlayerEvent.CastTimeUpdated {
        decoder.decodeStructure(descriptor) {
            while (true) {
                @Suppress("MoveVariableDeclarationIntoWhen")
                val index = decodeElementIndex(descriptor)
                // With no declared elements, every index other than DECODE_DONE is unknown.
                when (index) {
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // A fresh instance is returned because the input holds no data to restore.
        return PlayerEvent.CastTimeUpdated()
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.CastTimeUpdated) {
        encoder.encodeStructure(descriptor) {
        }
    }
}
