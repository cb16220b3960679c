/*
 * Serializes SourceEvent.AudioTrackAdded by hand as a structure with one required element,
 * "track", holding the added audio track. The track goes through a ContextualSerializer, so the
 * serializers module configured on the format must supply a serializer for AudioTrack. Decoding
 * reads element indices until the decoder reports the end, notes which ones arrived, and only then
 * builds the event.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object AudioTrackAddedSerializer : KSerializer<SourceEvent.AudioTrackAdded> {
    /**
     * Element index 0 is "track"; serialize and deserialize both address it by that index, so its
     * position here is part of the encoded shape.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.AudioTrackAdded", null, 1).apply {
            addElement("track", false)
        }

    override fun serialize(encoder: Encoder, value: SourceEvent.AudioTrackAdded) = encoder.encodeStructure(descriptor) {
        encodeSerializableElement(descriptor, 0, ContextualSerializer(AudioTrack::class, null, emptyArray()), value.audioTrack)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioTrackAdded {
        var audioTrack: AudioTrack? = null
        // Bit mask of the elements that were read
        var seen = 0

        decoder.decodeStructure(descriptor) {
            loop@ while (true) {
                // The element may arrive wherever the format reports it; any index the descriptor
                // does not declare is rejected with UnknownFieldException.
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> {
                        audioTrack = decodeSerializableElement(descriptor, 0, ContextualSerializer(AudioTrack::class, null, emptyArray()), audioTrack)
                        seen = 1
                    }
                    -1 -> {
                        // -1 is the decoder's marker that the structure has no more elements.
                        break@loop
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // If the input ended without "track", seen is still 0 and this throws a missing-field
        // error, so the non-null assertion below runs only after the track was decoded.
        if (seen != 1) throwMissingFieldException(seen, 1, descriptor)
        return SourceEvent.AudioTrackAdded(audioTrack!!)
    }
}
