/*
 * Encodes a SourceEvent.AudioRemoved as a two-element structure, with the audio track at index 0
 * and the time at index 1, and rebuilds the event from that same shape. The track goes through a
 * ContextualSerializer, so the format's serializers module must supply an AudioTrack serializer at
 * run time. Decoding accepts the elements in any order the decoder gives them and records each one
 * it sees as a bit in a mask. The event is built only after both bits are set. The file-level
 * opt-ins are needed for the internal descriptor class and the missing-field helper.
 */
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

internal object AudioRemovedSerializer : KSerializer<SourceEvent.AudioRemoved> {
    /**
     * The element names and their order here must match the indices used in serialize and
     * deserialize, and both elements are declared non-optional (false).
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.AudioRemoved", null, 2).apply {
            addElement("track", false)
            addElement("time", false)
        }

    override fun serialize(encoder: Encoder, value: SourceEvent.AudioRemoved) =
        encoder.encodeStructure(descriptor) {
            // The contextual serializer has no fallback and no type arguments, so encoding depends
            // entirely on what the format's module registers for AudioTrack.
            encodeSerializableElement(descriptor, index = 0, serializer = ContextualSerializer(AudioTrack::class, null, emptyArray()), value = value.audioTrack)
            encodeDoubleElement(descriptor, index = 1, value = value.time)
        }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioRemoved {
        // Track is bit 0 (value 1) and time is bit 1 (value 2), so a complete input gives 1 or 2 =
        // 0b11 = 3.
        val fieldAudioTrack = 0b00000001 shl 0
        val fieldTime = 0b00000001 shl 1
        var fieldMarker = 0

        var audioTrack: AudioTrack? = null
        var time: Double? = null

        val compositeDecoder = decoder.beginStructure(descriptor)
        loop@while (true) {
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                0 -> {
                    // The previously decoded track is passed as the old value, and a repeated
                    // index 0 simply overwrites it.
                    audioTrack = compositeDecoder.decodeSerializableElement(descriptor, 0, ContextualSerializer(AudioTrack::class, null, emptyArray()), audioTrack)
                    fieldMarker = fieldMarker or fieldAudioTrack
                }
                1 -> {
                    time = compositeDecoder.decodeDoubleElement(descriptor, 1)
                    fieldMarker = fieldMarker or fieldTime
                }
                // Any index other than 0, 1 or DECODE_DONE, for example 2, falls through to
                // UnknownFieldException.
                CompositeDecoder.DECODE_DONE -> {
                    break@loop
                }
                else -> throw UnknownFieldException(index)
            }
        }
        compositeDecoder.endStructure(descriptor)
        // track and time are both required
        if (fieldMarker != 0b11) {
            // If only time was present, the mask is 0b10, and the helper reports that element 0
            // (track) is missing.
            throwMissingFieldException(fieldMarker, 0b11, descriptor)
        }
        // The non-null assertions rely on the mask check above, which guarantees that both
        // variables were assigned.
        return SourceEvent.AudioRemoved(audioTrack!!, time!!)
    }
}
