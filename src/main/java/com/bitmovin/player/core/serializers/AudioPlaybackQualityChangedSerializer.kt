/*
 * Mirrors the download-quality serializer for the player-side audio playback quality change event,
 * using the same two contextual AudioQuality elements, sourceQuality and targetQuality. Serialize
 * always writes both, nulls included. Deserialize loops over whatever element indices the decoder
 * reports and sets one bit per element seen. It then insists that both were present before
 * constructing the event.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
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
internal object AudioPlaybackQualityChangedSerializer : KSerializer<PlayerEvent.AudioPlaybackQualityChanged> {
    /**
     * Element indices 0 and 1 here must match the indices used in serialize and deserialize, and
     * the serial name must stay unique within the serializers module.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.AudioPlaybackQualityChanged") {
            element("sourceQuality", ContextualSerializer(AudioQuality::class, null, emptyArray()).descriptor)
            element("targetQuality", ContextualSerializer(AudioQuality::class, null, emptyArray()).descriptor)
        }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AudioPlaybackQualityChanged) {
        return encoder.encodeStructure(descriptor) {
            // Because no default check guards these calls, the output always contains both keys,
            // and that matches deserialize requiring both.
            encodeNullableSerializableElement(descriptor, 0, ContextualSerializer(AudioQuality::class, null, emptyArray()), value.oldAudioQuality)
            encodeNullableSerializableElement(descriptor, 1, ContextualSerializer(AudioQuality::class, null, emptyArray()), value.newAudioQuality)
        }
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.AudioPlaybackQualityChanged {
        return decoder.decodeStructure(descriptor) {
            // Mask values 1 and 2 correspond to indices 0 and 1, and 3 is the full set.
            var seen = 0
            var sourceQuality: AudioQuality? = null
            var targetQuality: AudioQuality? = null

            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> {
                        break@loop
                    }

                    0 -> {
                        sourceQuality = decodeNullableSerializableElement(descriptor, 0, ContextualSerializer(AudioQuality::class, null, emptyArray()), sourceQuality)
                        seen = seen or 1
                    }

                    1 -> {
                        // Decoding targetQuality as null is valid, and it still counts as seen.
                        targetQuality = decodeNullableSerializableElement(descriptor, 1, ContextualSerializer(AudioQuality::class, null, emptyArray()), targetQuality)
                        seen = seen or 2
                    }

                    else -> throw UnknownFieldException(index)
                }
            }

            // Both elements are required
            if ((seen and 3) != 3) {
                // With seen at 2, so only targetQuality arrived, 2 and 3 gives 2, and the
                // exception names sourceQuality as the missing element.
                throwMissingFieldException(seen, 3, descriptor)
            }
            return@decodeStructure PlayerEvent.AudioPlaybackQualityChanged(sourceQuality, targetQuality)
        }
    }
}
