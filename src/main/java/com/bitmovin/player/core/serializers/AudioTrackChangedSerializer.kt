/*
 * Serializes SourceEvent.AudioTrackChanged by hand as a two-element structure: the old track as
 * "sourceAudio" at index 0 and the new track as "targetAudio" at index 1. Either track may be
 * null, so both are written and read with the nullable element calls, each through a
 * ContextualSerializer that depends on the format's serializers module to provide an AudioTrack
 * serializer. Decoding takes the elements in whatever order the decoder yields them, sets one bit
 * per element read, and fails unless both bits are set.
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
internal object AudioTrackChangedSerializer : KSerializer<SourceEvent.AudioTrackChanged> {

    /**
     * Both elements are declared required even though their values are nullable: the key must be
     * present, but its value may be null. The serial names differ from the property names, so
     * renaming here changes the encoded form.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.AudioTrackChanged", null, 2).apply {
            addElement("sourceAudio", false)
            addElement("targetAudio", false)
        }

    override fun serialize(encoder: Encoder, value: SourceEvent.AudioTrackChanged) = encoder.encodeStructure(descriptor) {
        encodeNullableSerializableElement(descriptor, 0, ContextualSerializer(AudioTrack::class, null, emptyArray()), value.oldAudioTrack)
        encodeNullableSerializableElement(descriptor, 1, ContextualSerializer(AudioTrack::class, null, emptyArray()), value.newAudioTrack)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioTrackChanged {
        var oldAudioTrack: AudioTrack? = null
        var newAudioTrack: AudioTrack? = null
        // Bit mask of the elements that were read
        var seen = 0

        decoder.decodeStructure(descriptor) {
            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> {
                        // The value decoded so far is handed back as the previous value, so a
                        // repeated key is decoded with it available.
                        oldAudioTrack = decodeNullableSerializableElement(descriptor, 0, ContextualSerializer(AudioTrack::class, null, emptyArray()), oldAudioTrack)
                        // OR keeps the other element's bit; reading index 1 then index 0 moves
                        // seen from 0 to 2 to 3.
                        seen = seen or 1
                    }
                    1 -> {
                        newAudioTrack = decodeNullableSerializableElement(descriptor, 1, ContextualSerializer(AudioTrack::class, null, emptyArray()), newAudioTrack)
                        seen = seen or 2
                    }
                    -1 -> {
                        break@loop
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Only 3 passes. If just "targetAudio" was read, seen is 2, 2 and 3 is 2, and the error
        // reports "sourceAudio" as missing; an element that was present with a null value still
        // counts as read.
        if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)
        return SourceEvent.AudioTrackChanged(oldAudioTrack, newAudioTrack)
    }
}
