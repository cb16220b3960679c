/*
 * Writes a player warning code as a single integer taken from its value property, so the code
 * appears as a primitive int wherever it is nested.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.deficiency.PlayerWarningCode
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object PlayerWarningCodeSerializer : KSerializer<PlayerWarningCode> {

    /**
     * The INT kind lets the warning serializer embed this descriptor directly as an element.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("PlayerWarningCode", PrimitiveKind.INT)

    override fun deserialize(decoder: Decoder): Nothing {
        TODO("Deserialization of PlayerWarningCode not implemented")
    }

    override fun serialize(encoder: Encoder, value: PlayerWarningCode) {
        // Only the numeric value is written; nothing else about the code is carried.
        encoder.encodeInt(value.value)
    }
}
