/*
 * Encodes and decodes a SourceEvent.AudioQualityChanged as a two-element structure whose values
 * may each be null. The event's oldAudioQuality is written under the name sourceQuality at index
 * 0, and newAudioQuality under targetQuality at index 1. Decoding passes the two values back to
 * the constructor in that same order. Both AudioQuality values go through a contextual serializer
 * resolved from the format's serializers module. A bit mask collects the indices seen while
 * decoding and is checked before the event is constructed.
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
internal object AudioQualityChangedSerializer : KSerializer<SourceEvent.AudioQualityChanged> {
    /**
     * The element count 2 must equal the number of addElement calls. The order of those calls
     * fixes the indices used in serialize and deserialize.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.AudioQualityChanged",
        null,
        2,
    ).apply {
        addElement("sourceQuality", false)
        addElement("targetQuality", false)
    }

    override fun serialize(
        encoder: Encoder,
        value: SourceEvent.AudioQualityChanged,
    ) = encoder.encodeStructure(descriptor) {
        // The nullable variant hands null to the encoder instead of skipping the element, so a
        // missing old quality is still written under sourceQuality.
        encodeNullableSerializableElement(
            descriptor,
            0,
            ContextualSerializer(AudioQuality::class, null, emptyArray()),
            value.oldAudioQuality,
        )
        encodeNullableSerializableElement(
            descriptor,
            1,
            ContextualSerializer(AudioQuality::class, null, emptyArray()),
            value.newAudioQuality,
        )
    }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioQualityChanged {
        var sourceQuality: AudioQuality? = null
        var targetQuality: AudioQuality? = null
        var seenElements = 0

        decoder.decodeStructure(descriptor) {
            var isDecoding = true

            while (isDecoding) {
                when (val elementIndex = decodeElementIndex(descriptor)) {
                    0 -> {
                        // Reading a null value here still counts as seeing the element, because
                        // the bit below is set either way.
                        sourceQuality = decodeNullableSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(AudioQuality::class, null, emptyArray()),
                            sourceQuality,
                        )
                        seenElements = seenElements or 1
                    }

                    1 -> {
                        targetQuality = decodeNullableSerializableElement(
                            descriptor,
                            1,
                            ContextualSerializer(AudioQuality::class, null, emptyArray()),
                            targetQuality,
                        )
                        // Bit 2 stands for element 1. Once both elements arrive, the mask is 1 or
                        // 2, which is 3.
                        seenElements = seenElements or 2
                    }

                    DECODE_DONE -> isDecoding = false

                    else -> throw SerializationException("Unknown index $elementIndex")
                }
            }
        }

        // Both elements are required, even though their values may be null
        if ((seenElements and 3) != 3) {
            // Example: input with only targetQuality leaves the mask at 2. Since 2 and 3 is 2, not
            // 3, the exception is thrown and names sourceQuality as missing.
            throwMissingFieldException(seenElements, 3, descriptor)
        }

        // Argument order matches the serialized element order, because sourceQuality was written
        // from oldAudioQuality and targetQuality from newAudioQuality.
        return SourceEvent.AudioQualityChanged(
            sourceQuality,
            targetQuality,
        )
    }
}
