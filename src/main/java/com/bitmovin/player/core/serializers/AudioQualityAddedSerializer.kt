/*
 * Encodes and decodes a SourceEvent.AudioQualityAdded as a structure with one required element,
 * audioQuality, using a hand-built descriptor instead of a generated serializer. The AudioQuality
 * value goes through a contextual serializer, so the format's serializers module must supply one
 * at runtime. During decoding, a bit mask records which elements arrived, and the missing-field
 * check runs before the event is built.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object AudioQualityAddedSerializer : KSerializer<SourceEvent.AudioQualityAdded> {
    /**
     * The descriptor takes the event's fully qualified serial name, no generated serializer and an
     * element count of 1. That count must match the single addElement call below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.AudioQualityAdded",
        null,
        1,
    ).apply {
        // False marks the element as not optional, so input that lacks it fails the check after
        // the decode loop.
        addElement("audioQuality", false)
    }

    override fun serialize(
        encoder: Encoder,
        value: SourceEvent.AudioQualityAdded,
    ) = encoder.encodeStructure(descriptor) {
        encodeSerializableElement(
            descriptor,
            0,
            ContextualSerializer(AudioQuality::class, null, emptyArray()),
            value.audioQuality,
        )
    }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioQualityAdded {
        var audioQuality: AudioQuality? = null
        var seenElements = 0

        decoder.decodeStructure(descriptor) {
            var isDecoding = true

            while (isDecoding) {
                // Element indices follow the order of the addElement calls. Any index other than 0
                // or DECODE_DONE aborts decoding with a SerializationException.
                when (val elementIndex = decodeElementIndex(descriptor)) {
                    0 -> {
                        audioQuality = decodeSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(AudioQuality::class, null, emptyArray()),
                            audioQuality,
                        )
                        // Bit 1 stands for element 0; after a successful read the mask is 1.
                        seenElements = seenElements or 1
                    }

                    DECODE_DONE -> isDecoding = false

                    else -> throw SerializationException("Unknown index $elementIndex")
                }
            }
        }

        // If audioQuality never arrived, the mask is still 0 and throwMissingFieldException
        // throws, naming the missing element. This is why the non-null assertion below only ever
        // sees a decoded value.
        if (seenElements != 1) {
            throwMissingFieldException(seenElements, 1, descriptor)
        }

        return SourceEvent.AudioQualityAdded(
            audioQuality!!,
        )
    }
}
