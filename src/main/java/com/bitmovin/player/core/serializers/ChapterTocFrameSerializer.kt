/*
 * Serializes a ChapterTocFrame by copying it into a ChapterTocFrameSurrogate and writing that with
 * the surrogate's serializer. This object exposes the surrogate's descriptor, so the declared
 * shape matches what is written. Decoding always throws.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.metadata.id3.ChapterTocFrame
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object ChapterTocFrameSerializer : KSerializer<ChapterTocFrame> {

    override val descriptor = ChapterTocFrameSurrogate.serializer().descriptor

    private fun Encoder.encodeChapterTocFrame(value: ChapterTocFrame) {
        val surrogate = value.run {
            // Sub-frames are gathered by index from 0 to subFrameCount - 1. A count of zero gives
            // an empty array, and a null from getSubFrame at any index throws
            // NullPointerException.
            ChapterTocFrameSurrogate(
                elementId,
                isRoot,
                isOrdered,
                children,
                Array(subFrameCount) { getSubFrame(it)!! },
                subFrameCount,
                id,
                type,
            )
        }
        encodeSerializableValue(ChapterTocFrameSurrogate.serializer(), surrogate)
    }

    override fun deserialize(decoder: Decoder): Nothing {
        throw UnsupportedOperationException("Deserializing ChapterTocFrame not implemented")
    }

    override fun serialize(encoder: Encoder, value: ChapterTocFrame) {
        encoder.encodeChapterTocFrame(value)
    }
}
