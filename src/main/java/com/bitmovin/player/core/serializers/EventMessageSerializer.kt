/*
 * Encodes an EventMessage by copying its six fields into an EventMessageSurrogate and writing that
 * with the surrogate's serializer, so the type can only be encoded.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.metadata.emsg.EventMessage
import kotlinx.serialization.*
import kotlinx.serialization.descriptors.*
import kotlinx.serialization.encoding.*

internal object EventMessageSerializer : KSerializer<EventMessage> {
    override val descriptor: SerialDescriptor = EventMessageSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: EventMessage) {
        val surrogate = EventMessageSurrogate(
            schemeIdUri = value.schemeIdUri,
            value = value.value,
            durationMs = value.durationMs,
            id = value.id,
            messageData = value.messageData,
            type = value.type,
        )
        encoder.encodeSerializableValue(EventMessageSurrogate.serializer(), surrogate)
    }

    // The Nothing return type still meets KSerializer's contract, because every decode attempt
    // throws a SerializationException instead of producing a value.
    override fun deserialize(decoder: Decoder): Nothing {
        throw SerializationException("Deserializing EventMessage not implemented")
    }
}
