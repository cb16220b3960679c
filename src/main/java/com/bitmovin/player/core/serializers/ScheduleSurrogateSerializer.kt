/*
 * Writes a ScheduleSurrogate's schedule as one structure with elements named by position, each
 * encoded with AdItemSerializer. Reading it back is not supported and throws NotImplementedError.
 */
package com.bitmovin.player.core.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

internal object ScheduleSurrogateSerializer : KSerializer<ScheduleSurrogate> {

    /**
     * Declares no elements; serialize builds a per-value descriptor instead.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ScheduleSurrogateDescriptor") {
    }

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing ScheduleSurrogate not implemented")
    }

    override fun serialize(encoder: Encoder, value: ScheduleSurrogate) {
        // One element per scheduled item, so the descriptor is built for each value
        val descriptor = buildClassSerialDescriptor("ScheduleSurrogateDescriptor") {
            // A two-item schedule yields elements named "0" and "1"; an empty schedule yields an
            // empty structure.
            value.schedule.forEachIndexed { index, _ ->
                element(index.toString(), AdItemSerializer.descriptor)
            }
        }

        encoder.encodeStructure(descriptor) {
            // Indices match those used to build the descriptor, so each item goes to its own named
            // element.
            value.schedule.forEachIndexed { index, adItem ->
                @Suppress("UNCHECKED_CAST")
                encodeSerializableElement(descriptor, index, AdItemSerializer as KSerializer<Any?>, adItem)
            }
        }
    }
}
