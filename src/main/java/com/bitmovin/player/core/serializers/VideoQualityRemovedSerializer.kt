/*
 * Converts the VideoQualityRemoved event to and from a structure with one required element,
 * "videoQuality". That element goes through a ContextualSerializer with no fallback, so a
 * serializer for VideoQuality must be registered in the format's SerializersModule. Reading loops
 * until the decoder reports the end and then fails if the element never arrived. Writing emits
 * only that single element.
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
internal object VideoQualityRemovedSerializer : KSerializer<SourceEvent.VideoQualityRemoved> {

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.VideoQualityRemoved",
        null,
        1
    ).apply {
        addElement("videoQuality", false)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.VideoQualityRemoved {
        val input = decoder.beginStructure(descriptor)
        // Bit mask of the elements read so far
        var seen = 0
        var quality: VideoQuality? = null

        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    quality = input.decodeSerializableElement(
                        descriptor,
                        index,
                        ContextualSerializer(VideoQuality::class, null, emptyArray()),
                        quality
                    )
                    // With a single element, seen is set directly to 1 and not OR-ed, so the mask
                    // can only be 0 or 1.
                    seen = 1
                }
                else -> throw UnknownFieldException(index)
            }
        }

        input.endStructure(descriptor)
        // Example: an empty structure leaves seen at 0, so the call throws for "videoQuality".
        if (1 != seen) {
            throwMissingFieldException(seen, 1, descriptor)
        }
        // The !! cannot throw here because seen is 1 only after quality has been assigned.
        return SourceEvent.VideoQualityRemoved(videoQuality = quality!!)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.VideoQualityRemoved) {
        val output = encoder.beginStructure(descriptor)
        // Uses the same contextual serializer as deserialize, so what is written can be read back.
        output.encodeSerializableElement(
            descriptor,
            0,
            ContextualSerializer(VideoQuality::class, null, emptyArray()),
            value.videoQuality
        )
        output.endStructure(descriptor)
    }
}
