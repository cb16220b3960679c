/*
 * Serializes SourceEvent.AudioTrackRemoved by hand as a structure with one required element,
 * "track", holding the removed audio track. The track is written and read through a
 * ContextualSerializer, so the format's serializers module must register an AudioTrack serializer.
 * Decoding collects the element from the decoder, tracks whether it appeared, and constructs the
 * event only when it did.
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
internal object AudioTrackRemovedSerializer : KSerializer<SourceEvent.AudioTrackRemoved> {
    /**
     * One element at index 0; the index used in serialize and deserialize must stay in step with
     * this declaration.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.AudioTrackRemoved", null, 1).apply {
            addElement("track", false)
        }

    override fun serialize(encoder: Encoder, value: SourceEvent.AudioTrackRemoved) = encoder.encodeStructure(descriptor) {
        encodeSerializableElement(descriptor, 0, ContextualSerializer(AudioTrack::class, null, emptyArray()), value.audioTrack)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioTrackRemoved {
        var audioTrack: AudioTrack? = null
        // Bit mask of the elements that were read
        var seen = 0

        decoder.decodeStructure(descriptor) {
            loop@ while (true) {
                // Index 0 decodes the track, -1 ends the loop, and any other index raises
                // UnknownFieldException.
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> {
                        audioTrack = decodeSerializableElement(descriptor, 0, ContextualSerializer(AudioTrack::class, null, emptyArray()), audioTrack)
                        // A plain assignment is enough because there is only one element; a value
                        // of 1 means the track was read.
                        seen = 1
                    }
                    -1 -> {
                        break@loop
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Input without "track" leaves seen at 0 and throws a missing-field error here, which
        // keeps the non-null assertion on the next line from being reached with a null track.
        if (seen != 1) throwMissingFieldException(seen, 1, descriptor)
        return SourceEvent.AudioTrackRemoved(audioTrack!!)
    }
}
