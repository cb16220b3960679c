/*
 * Encodes a PlayerErrorCode as a bare Int taken from its value property. It declares an INT
 * primitive descriptor so it can sit inside other structures. Decoding is not supported and
 * throws.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.deficiency.PlayerErrorCode
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object PlayerErrorCodeSerializer : KSerializer<PlayerErrorCode> {
    override val descriptor = PrimitiveSerialDescriptor(
        "PlayerErrorCode",
        PrimitiveKind.INT,
    )

    override fun serialize(encoder: Encoder, value: PlayerErrorCode) {
        // Only the numeric value is written; nothing else from the code is kept.
        encoder.encodeInt(value.value)
    }

    override fun deserialize(decoder: Decoder): Nothing {
        throw SerializationException("Deserialization of PlayerErrorCode not implemented")
    }
}
