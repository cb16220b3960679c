/*
 * Converts a DefaultAdData into a BitmovinAdDataSurrogate and encodes that, so the output matches
 * what the surrogate's own generated serializer produces.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.core.ads3.DefaultAdData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Writes DefaultAdData in the BitmovinAdDataSurrogate shape and shares its descriptor; only
 * mimeType and the three bitrate values are written.
 */
internal object BitmovinAdDataSerializer : KSerializer<DefaultAdData> {
    /**
     * Reusing the surrogate's descriptor keeps the declared shape identical to what serialize
     * actually writes.
     */
    override val descriptor: SerialDescriptor = BitmovinAdDataSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: DefaultAdData) {
        // These arguments are positional, so their order must follow the surrogate constructor's
        // parameter order.
        val adDataSurrogate = BitmovinAdDataSurrogate(
            value.mimeType,
            value.bitrate,
            value.minBitrate,
            value.maxBitrate,
        )
        encoder.encodeSerializableValue(BitmovinAdDataSurrogate.serializer(), adDataSurrogate)
    }

    override fun deserialize(decoder: Decoder): Nothing {
        throw UnsupportedOperationException("Deserializing DefaultBitmovinAdData not implemented")
    }
}
