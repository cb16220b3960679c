/*
 * Serializes a CommentFrame by copying its fields into a CommentFrameSurrogate and letting the
 * surrogate's serializer write them. The descriptor is borrowed from the same surrogate, so the
 * declared shape matches the output. Only the encoding direction is supported.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.metadata.id3.CommentFrame
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** The serializer for the [CommentFrame] class. */
internal object CommentFrameSerializer : KSerializer<CommentFrame> {
    override val descriptor: SerialDescriptor = CommentFrameSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: CommentFrame) {
        val surrogate = CommentFrameSurrogate(
            language = value.language,
            description = value.description,
            text = value.text,
            id = value.id,
            type = value.type,
        )
        encoder.encodeSerializableValue(CommentFrameSurrogate.serializer(), surrogate)
    }

    /**
     * The Nothing return type shows that this method never returns and always throws.
     */
    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing CommentFrame not implemented")
    }
}
