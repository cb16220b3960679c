/*
 * Converts the source-side audio download quality change event to and from a structure with two
 * elements, sourceQuality and targetQuality. Each AudioQuality is handled by a
 * ContextualSerializer, so the serializer is looked up in the encoder's or decoder's serializers
 * module at run time. Without a registered one and with a null fallback, that lookup fails. The
 * descriptor fixes the names and indices: serialize writes the old quality at index 0 and the new
 * one at index 1. Deserialize accepts the elements in any order and records which ones arrived in
 * a bitmask before building the event.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object AudioDownloadQualityChangedSerializer : KSerializer<SourceEvent.AudioDownloadQualityChanged> {
    /**
     * The wire names sourceQuality and targetQuality differ from the event's oldAudioQuality and
     * newAudioQuality properties, so renaming an element here changes the format.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.AudioDownloadQualityChanged") {
            element("sourceQuality", ContextualSerializer(AudioQuality::class, null, emptyArray()).descriptor)
            element("targetQuality", ContextualSerializer(AudioQuality::class, null, emptyArray()).descriptor)
        }

    override fun serialize(encoder: Encoder, value: SourceEvent.AudioDownloadQualityChanged) {
        return encoder.encodeStructure(descriptor) {
            // Both elements are written on every call with no shouldEncodeElementDefault check, so
            // a null quality is emitted as an explicit null and never omitted.
            encodeNullableSerializableElement(descriptor, 0, ContextualSerializer(AudioQuality::class, null, emptyArray()), value.oldAudioQuality)
            encodeNullableSerializableElement(descriptor, 1, ContextualSerializer(AudioQuality::class, null, emptyArray()), value.newAudioQuality)
        }
    }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioDownloadQualityChanged {
        return decoder.decodeStructure(descriptor) {
            // Bit 1 marks sourceQuality and bit 2 marks targetQuality; for example, input holding
            // only sourceQuality leaves seen at 1, and 1 and 3 is not 3, so decoding fails.
            var seen = 0
            var sourceQuality: AudioQuality? = null
            var targetQuality: AudioQuality? = null

            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> {
                        break@loop
                    }

                    0 -> {
                        // The previous value is passed back in, and a key that appears twice
                        // simply overwrites the earlier result.
                        sourceQuality = decodeNullableSerializableElement(descriptor, 0, ContextualSerializer(AudioQuality::class, null, emptyArray()), sourceQuality)
                        seen = seen or 1
                    }

                    1 -> {
                        targetQuality = decodeNullableSerializableElement(descriptor, 1, ContextualSerializer(AudioQuality::class, null, emptyArray()), targetQuality)
                        seen = seen or 2
                    }

                    else -> throw UnknownFieldException(index)
                }
            }

            // Both elements are required
            if ((seen and 3) != 3) {
                // Only absence is rejected: an element present with an explicit null sets its bit
                // and passes this check.
                throwMissingFieldException(seen, 3, descriptor)
            }
            return@decodeStructure SourceEvent.AudioDownloadQualityChanged(sourceQuality, targetQuality)
        }
    }
}
