/*
 * Converts SourceEvent.AudioTracksChanged to and from a two-element structure holding the old and
 * new audio track lists. The descriptor declares both elements as required. deserialize accepts
 * them in whatever order the decoder reports indices, records each one in a bit mask, and rejects
 * input that lacks either. serialize writes index 0 and then index 1 unconditionally. Each
 * AudioTrack inside a list goes through a contextual serializer, so the format's serializers
 * module has to supply one for AudioTrack at runtime.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object AudioTracksChangedSerializer : KSerializer<SourceEvent.AudioTracksChanged> {
    /**
     * The order of the addElement calls fixes indices 0 and 1, which deserialize and serialize
     * both use directly. Reordering the calls without changing those indices would swap the two
     * lists.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.bitmovin.player.api.event.SourceEvent.AudioTracksChanged",
            null,
            2,
        ).apply {
            // The false flag marks the element as not optional, so the descriptor reports it as
            // required.
            addElement("oldAudioTracks", false)
            addElement("newAudioTracks", false)
        }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioTracksChanged {
        var oldAudioTracks: List<AudioTrack>? = null
        var newAudioTracks: List<AudioTrack>? = null
        // Bit mask of the elements read so far
        var seen = 0
        // The loop runs until DECODE_DONE. Any index the decoder reports other than 0 or 1 raises
        // UnknownFieldException.
        decoder.decodeStructure(descriptor) {
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> {
                        // The current value is passed in as the previous one. If the element
                        // repeats, the decoder receives the earlier list, and bit 0 is simply set
                        // again.
                        oldAudioTracks = decodeSerializableElement(
                            descriptor,
                            0,
                            ListSerializer(ContextualSerializer(AudioTrack::class, null, emptyArray())),
                            oldAudioTracks,
                        )
                        // Bit 0 (value 1) marks the old list as read. Bit 1 (value 2) is set for
                        // the new list below.
                        seen = seen or 1
                    }
                    1 -> {
                        newAudioTracks = decodeSerializableElement(
                            descriptor,
                            1,
                            ListSerializer(ContextualSerializer(AudioTrack::class, null, emptyArray())),
                            newAudioTracks,
                        )
                        seen = seen or 2
                    }
                    CompositeDecoder.DECODE_DONE -> {
                        break
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Both bits must be set. For example, seen = 1 (only the old list read) gives 1 and 3 = 1,
        // which is not 3, so the missing-field error reports newAudioTracks.
        if ((seen and 3) != 3) {
            throwMissingFieldException(seen, 3, descriptor)
        }

        // This line is reached only when both bits are set, which happens only after both lists
        // were assigned, so the !! operators do not throw.
        return SourceEvent.AudioTracksChanged(
            oldAudioTracks = oldAudioTracks!!,
            newAudioTracks = newAudioTracks!!,
        )
    }

    /**
     * Both lists are written in index order, using the same contextual list serializer that
     * deserialize reads with.
     */
    override fun serialize(encoder: Encoder, value: SourceEvent.AudioTracksChanged) {
        return encoder.encodeStructure(descriptor) {
            encodeSerializableElement(
                descriptor,
                0,
                ListSerializer(ContextualSerializer(AudioTrack::class, null, emptyArray())),
                value.oldAudioTracks,
            )
            encodeSerializableElement(
                descriptor,
                1,
                ListSerializer(ContextualSerializer(AudioTrack::class, null, emptyArray())),
                value.newAudioTracks,
            )
        }
    }
}
