/*
 * Converts the VideoQualityChanged event to and from two required VideoQuality elements. The
 * serial names "sourceQuality" and "targetQuality" map by index to the event's oldVideoQuality and
 * newVideoQuality. Both go through a ContextualSerializer with no fallback, so the format's
 * SerializersModule must provide a contextual serializer for VideoQuality, or encoding and
 * decoding fail. Reading accepts the two elements in any order and tracks them in a bit mask, and
 * writing emits them in index order.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.video.quality.VideoQuality
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object VideoQualityChangedSerializer : KSerializer<SourceEvent.VideoQualityChanged> {

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.VideoQualityChanged",
        null,
        2
    ).apply {
        // Index 0 carries the old quality and index 1 the new one; deserialize and serialize both
        // rely on this order.
        addElement("sourceQuality", false)
        addElement("targetQuality", false)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.VideoQualityChanged {
        val input = decoder.beginStructure(descriptor)
        // Bit mask of the elements read so far
        var seen = 0
        var oldQuality: VideoQuality? = null
        var newQuality: VideoQuality? = null

        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    // The earlier value is passed in, so a repeated key can be handled by the
                    // decoder.
                    oldQuality = input.decodeSerializableElement(
                        descriptor,
                        index,
                        ContextualSerializer(VideoQuality::class, null, emptyArray()),
                        oldQuality
                    )
                    seen = seen or 1
                }
                1 -> {
                    newQuality = input.decodeSerializableElement(
                        descriptor,
                        index,
                        ContextualSerializer(VideoQuality::class, null, emptyArray()),
                        newQuality
                    )
                    // Bit 2 marks the new quality, separately from bit 1 for the old one.
                    seen = seen or 2
                }
                else -> throw UnknownFieldException(index)
            }
        }

        input.endStructure(descriptor)
        // Example: input holding only "targetQuality" leaves seen at 2, so a MissingFieldException
        // naming "sourceQuality" is thrown.
        if (3 != (seen and 3)) {
            throwMissingFieldException(seen, 3, descriptor)
        }
        // The constructor arguments are positional, old then new; swapping them would invert the
        // direction of the change.
        return SourceEvent.VideoQualityChanged(oldQuality!!, newQuality!!)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.VideoQualityChanged) {
        val output = encoder.beginStructure(descriptor)
        output.encodeSerializableElement(
            descriptor,
            0,
            ContextualSerializer(VideoQuality::class, null, emptyArray()),
            value.oldVideoQuality
        )
        // Index 1 is written second with the same contextual serializer as index 0.
        output.encodeSerializableElement(
            descriptor,
            1,
            ContextualSerializer(VideoQuality::class, null, emptyArray()),
            value.newVideoQuality
        )
        output.endStructure(descriptor)
    }
}
