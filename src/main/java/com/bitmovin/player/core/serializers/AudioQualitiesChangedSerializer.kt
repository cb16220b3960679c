/*
 * Converts SourceEvent.AudioQualitiesChanged to and from a two-element structure holding the old
 * and new lists of audio qualities. The descriptor fixes the element positions, and both serialize
 * and deserialize address the lists by those positions: 0 for the old list and 1 for the new. Each
 * AudioQuality inside a list is handled by whatever serializer the format's serializers module
 * registers contextually for that class. Decoding accepts the elements in whatever order the
 * format reports them, records each one in a bitmask, and refuses to build the event unless both
 * arrived.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Custom internal serializer for [SourceEvent.AudioQualitiesChanged]. The [AudioQuality] entries of the
 * old and new audio qualities are handled by a contextual serializer.
 */
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object AudioQualitiesChangedSerializer : KSerializer<SourceEvent.AudioQualitiesChanged> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.AudioQualitiesChanged",
    ) {
        // Index 0 here must match the index used in serialize and in the first when branch of
        // deserialize, so swapping these two lines would swap the lists in the output.
        element("oldAudioQualities", ListSerializer(ContextualSerializer(AudioQuality::class)).descriptor)
        element("newAudioQualities", ListSerializer(ContextualSerializer(AudioQuality::class)).descriptor)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioQualitiesChanged {
        // Bit 1 marks the old list and bit 2 the new one, so input carrying only the old list
        // leaves seen at 1.
        var seen = 0
        var oldAudioQualities: List<AudioQuality>? = null
        var newAudioQualities: List<AudioQuality>? = null

        decoder.decodeStructure(descriptor) {
            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    // DECODE_DONE ends the loop once the format has no more elements to report,
                    // whether or not both lists were seen.
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        oldAudioQualities = decodeSerializableElement(
                            descriptor,
                            index,
                            ListSerializer(ContextualSerializer(AudioQuality::class)),
                            oldAudioQualities,
                        )
                        seen = seen or 1
                    }

                    1 -> {
                        newAudioQualities = decodeSerializableElement(
                            descriptor,
                            index,
                            ListSerializer(ContextualSerializer(AudioQuality::class)),
                            newAudioQualities,
                        )
                        seen = seen or 2
                    }

                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }

        // Both elements are required
        if ((seen and 3) != 3) {
            // With seen at 1, seen and 3 gives 1, which is not 3, so this throws a
            // MissingFieldException naming newAudioQualities as absent.
            throwMissingFieldException(seen, 3, descriptor)
        }

        // The non-null assertions hold here because the mask check above passes only after both
        // lists were assigned.
        return SourceEvent.AudioQualitiesChanged(
            oldAudioQualities = oldAudioQualities!!,
            newAudioQualities = newAudioQualities!!,
        )
    }

    /**
     * The lists are written in descriptor order, old first and new second. Encoding fails with a
     * SerializationException if the encoder's module has no contextual AudioQuality serializer.
     */
    override fun serialize(encoder: Encoder, value: SourceEvent.AudioQualitiesChanged) =
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(
                descriptor,
                0,
                ListSerializer(ContextualSerializer(AudioQuality::class)),
                value.oldAudioQualities,
            )
            encodeSerializableElement(
                descriptor,
                1,
                ListSerializer(ContextualSerializer(AudioQuality::class)),
                value.newAudioQualities,
            )
        }
}
