/*
 * Converts a SourceEvent.VideoQualityAdded to and from a structure with one required element,
 * videoQuality. Neither direction encodes VideoQuality itself. Both resolve its serializer through
 * a ContextualSerializer from the serializers module at runtime. Deserialize records whether the
 * element appeared and fails if it did not. The opt-in covers the internal descriptor class and
 * the missing-field helper.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.video.quality.VideoQuality
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/** The serializer for the [SourceEvent.VideoQualityAdded] class. */
@OptIn(InternalSerializationApi::class)
internal object VideoQualityAddedSerializer : KSerializer<SourceEvent.VideoQualityAdded> {
    /**
     * One element, videoQuality, sits at index 0 and is not optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.VideoQualityAdded",
        null,
        1,
    ).apply { addElement("videoQuality") }

    override fun deserialize(decoder: Decoder): SourceEvent.VideoQualityAdded {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var seenElements = 0
        var videoQuality: VideoQuality? = null
        loop@ while (true) {
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    // With no fallback serializer given, decoding fails if the module has no
                    // VideoQuality serializer registered.
                    videoQuality = compositeDecoder.decodeSerializableElement(
                        descriptor,
                        index,
                        ContextualSerializer(VideoQuality::class, null, emptyArray()),
                        videoQuality,
                    )
                    // With only one element, a plain assignment of 1 is enough instead of OR-ing
                    // bits.
                    seenElements = 1
                }

                else -> throw UnknownFieldException(index)
            }
        }
        compositeDecoder.endStructure(descriptor)
        // For example, an empty structure leaves the mask at 0, which fails here.
        if (seenElements != 1) {
            throwMissingFieldException(seenElements, 1, descriptor)
        }
        // VideoQuality is non-null once the check passes, because a non-nullable element was
        // decoded into it.
        return SourceEvent.VideoQualityAdded(videoQuality!!)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.VideoQualityAdded) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // Encoding needs the same module registration for VideoQuality as decoding does.
        compositeEncoder.encodeSerializableElement(
            descriptor,
            0,
            ContextualSerializer(VideoQuality::class, null, emptyArray()),
            value.videoQuality,
        )
        compositeEncoder.endStructure(descriptor)
    }
}
