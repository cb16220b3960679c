/*
 * Maps Thumbnail to and from ThumbnailSurrogate, which defines the serialized shape, so the
 * descriptor, encoding and decoding all come from the surrogate's generated serializer. On encode,
 * the surrogate's setters store any negative x, y, width or height as -1, and those values are
 * left out of the output. On decode, absent ones come back as -1.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.media.thumbnail.Thumbnail
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object ThumbnailSerializer : KSerializer<Thumbnail> {
    override val descriptor = ThumbnailSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: Thumbnail) {
        val surrogate = ThumbnailSurrogate(
            start = value.start,
            end = value.end,
            x = value.x,
            y = value.y,
            width = value.width,
            height = value.height,
            uri = value.uri,
            text = value.text,
        )

        encoder.encodeSerializableValue(ThumbnailSurrogate.serializer(), surrogate)
    }

    override fun deserialize(decoder: Decoder): Thumbnail {
        val surrogate = decoder.decodeSerializableValue(ThumbnailSurrogate.serializer())
        return Thumbnail(
            start = surrogate.start,
            end = surrogate.end,
            x = surrogate.x,
            y = surrogate.y,
            width = surrogate.width,
            height = surrogate.height,
            uri = surrogate.uri,
            text = surrogate.text,
        )
    }
}
