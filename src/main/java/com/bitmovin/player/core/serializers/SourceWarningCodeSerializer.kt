/*
 * Writes a SourceWarningCode as the bare integer held in its value property. The descriptor is a
 * primitive INT, so formats treat the code as a number rather than a structure.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.deficiency.SourceWarningCode
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer for Source Warning Code.
 */
internal object SourceWarningCodeSerializer :
    KSerializer<SourceWarningCode> {
    /**
     * The INT kind must agree with the encodeInt call in serialize.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("SourceWarningCode", PrimitiveKind.INT)

    override fun serialize(encoder: Encoder, value: SourceWarningCode) {
        // A code whose value is 5 is written as just 5, with no wrapping object or field name.
        encoder.encodeInt(value.value)
    }

    override fun deserialize(decoder: Decoder): Nothing {
        throw UnsupportedOperationException("Deserialization of SourceWarningCode not implemented")
    }
}
