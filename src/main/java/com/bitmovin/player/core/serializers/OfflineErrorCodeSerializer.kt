/*
 * Writes an OfflineErrorCode as a bare integer taken from its value property under a primitive INT
 * descriptor, so the encoded form is just the number, not an object. Decoding always throws
 * InternalError.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.deficiency.OfflineErrorCode
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@OptIn(ExperimentalSerializationApi::class)
internal object OfflineErrorCodeSerializer : KSerializer<OfflineErrorCode> {
    override val descriptor = PrimitiveSerialDescriptor("OfflineErrorCode", PrimitiveKind.INT)

    override fun serialize(encoder: Encoder, value: OfflineErrorCode) =
        encoder.encodeInt(value.value)

    override fun deserialize(decoder: Decoder): Nothing =
        throw InternalError("Deserialization of OfflineErrorCode not implemented")
}
