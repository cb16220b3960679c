/*
 * Writes an ID3 PRIV frame by copying its owner, private data, id and type into a serializable
 * surrogate and encoding that instead. The descriptor is taken from the surrogate's generated
 * serializer, so the schema a format sees matches what serialize actually writes.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.metadata.id3.PrivFrame
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object PrivFrameSerializer : KSerializer<PrivFrame> {
    override val descriptor: SerialDescriptor = PrivFrameSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): Nothing {
        throw IllegalStateException("Deserializing PrivFrame not implemented")
    }

    override fun serialize(encoder: Encoder, value: PrivFrame) {
        val surrogate = PrivFrameSurrogate(
            owner = value.owner,
            privateData = value.privateData,
            id = value.id,
            type = value.type,
        )
        encoder.encodeSerializableValue(PrivFrameSurrogate.serializer(), surrogate)
    }
}
