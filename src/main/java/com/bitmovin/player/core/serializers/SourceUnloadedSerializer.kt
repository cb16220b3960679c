package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * The event has no elements, so it is written as an empty structure.
 */
internal object SourceUnloadedSerializer : KSerializer<SourceEvent.Unloaded> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.Unloaded"
    )

    override fun serialize(encoder: Encoder, value: SourceEvent.Unloaded) {
        encoder.encodeStructure(descriptor) {
        }
    }

    override fun deserialize(decoder: Decoder): SourceEvent.Unloaded {
        return decoder.decodeStructure(descriptor) {
            val fieldId = decodeElementIndex(this@SourceUnloadedSerializer.descriptor)
            // Only one index is read. Any element that is present, rather than the end of the
            // structure, throws instead of being skipped.
            if (fieldId != CompositeDecoder.DECODE_DONE) throw UnknownFieldException(fieldId)
        }.let {
            // Nothing is read from the input, so a new event is always built with its defaults.
            SourceEvent.Unloaded()
        }
    }
}
