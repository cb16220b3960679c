/*
 * Encodes an ID3 UrlLinkFrame by copying its description, url, id and type into a
 * UrlLinkFrameSurrogate and writing that with the surrogate's serializer. Decoding throws
 * NotImplementedError.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.metadata.id3.UrlLinkFrame
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object UrlLinkFrameSerializer : KSerializer<UrlLinkFrame> {

    /**
     * Reuses the surrogate's descriptor so the declared shape matches what serialize writes.
     */
    override val descriptor: SerialDescriptor = UrlLinkFrameSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing of UrlLinkFrame not implemented")
    }

    override fun serialize(encoder: Encoder, value: UrlLinkFrame) {
        val adCue = UrlLinkFrameSurrogate(
            description = value.description,
            url = value.url,
            id = value.id,
            type = value.type,
        )

        encoder.encodeSerializableValue(UrlLinkFrameSurrogate.serializer(), adCue)
    }
}
