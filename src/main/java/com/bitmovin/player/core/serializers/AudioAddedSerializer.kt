/*
 * Converts an audio-added source event to and from a two-element structure: the track, resolved
 * through a contextual serializer, and the time as a double. Encoding writes both elements by
 * fixed index. Decoding loops over whatever indices the format reports, records each one in a bit
 * mask, and rebuilds the event only when both bits are set. The indices 0 and 1 used in serialize
 * and deserialize must stay in step with the order of the elements in the descriptor.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

internal object AudioAddedSerializer : KSerializer<SourceEvent.AudioAdded> {
    @OptIn(ExperimentalSerializationApi::class)
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(SourceEvent.AudioAdded::class.qualifiedName!!) {
        // The contextual serializer has a null fallback, so an AudioTrack serializer must be
        // registered in the serializers module that the encoder or decoder uses.
        element("track", ContextualSerializer(AudioTrack::class, null, emptyArray()).descriptor)
        element<Double>("time")
    }

    @OptIn(ExperimentalSerializationApi::class)
    override fun serialize(encoder: Encoder, value: SourceEvent.AudioAdded) = encoder.encodeStructure(descriptor) {
        encodeSerializableElement(
            descriptor = descriptor,
            index = 0,
            serializer = ContextualSerializer(AudioTrack::class, null, emptyArray()),
            value = value.audioTrack,
        )
        encodeDoubleElement(
            descriptor = descriptor,
            index = 1,
            value = value.time,
        )
    }

    @OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
    override fun deserialize(decoder: Decoder): SourceEvent.AudioAdded = decoder.decodeStructure(descriptor) {
        var track: AudioTrack? = null
        // This zero default never reaches the event, because the mask check below fails whenever
        // time was not decoded.
        var time = 0.0
        // bit mask of the elements that were decoded
        var seen = 0

        while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                0 -> {
                    track = decodeSerializableElement(
                        descriptor = descriptor,
                        index = 0,
                        deserializer = ContextualSerializer(AudioTrack::class, null, emptyArray()),
                        previousValue = track,
                    )
                    seen = seen or 1
                }
                1 -> {
                    time = decodeDoubleElement(
                        descriptor = descriptor,
                        index = 1,
                    )
                    seen = seen or 2
                }
                CompositeDecoder.DECODE_DONE -> break
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        // Bit 1 marks track and bit 2 marks time. For input that carries only time, seen is 2, and
        // 2 and 3 gives 2, so the thrown exception names track as missing.
        if (seen and 3 != 3) throwMissingFieldException(seen, 3, descriptor)

        SourceEvent.AudioAdded(
            audioTrack = requireNotNull(track),
            time = time,
        )
    }
}
