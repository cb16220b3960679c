/*
 * Encodes an ID3 ChapterFrame by copying its chapter id, start and end times, offsets, sub-frames
 * and their count, id and type into a ChapterFrameSurrogate. That surrogate is then written with
 * its own generated serializer. The descriptor is the surrogate's own, so the output takes the
 * surrogate's shape. Decoding always throws.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.metadata.id3.ChapterFrame
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ChapterFrameSerializer : KSerializer<ChapterFrame> {
    override val descriptor: SerialDescriptor = ChapterFrameSurrogate.Companion.serializer().descriptor
    fun encodeValue(encoder: Encoder, value: ChapterFrame) {
        val surrogate = ChapterFrameSurrogate(value.chapterId, value.startTimeMs, value.endTimeMs, value.startOffset, value.endOffset, value.subFrames, value.subFrameCount, value.id, value.type)
        val serializer: KSerializer<ChapterFrameSurrogate> = ChapterFrameSurrogate.Companion.serializer()
        encoder.encodeSerializableValue(serializer, surrogate)
    }

    /**
     * Output only: no ChapterFrame is ever rebuilt from input.
     */
    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing ChapterFrame not implemented")
    }

    override fun serialize(encoder: Encoder, value: ChapterFrame) {
        this.encodeValue(encoder, value)
    }
}
