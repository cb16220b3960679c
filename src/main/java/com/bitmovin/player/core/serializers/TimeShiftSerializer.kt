/*
 * Converts the time-shift event to and from a structure of two double elements: position at index
 * 0 and target at index 1. Decoding collects the elements in any order the format reports, marks
 * each one in a bitmask and builds the event only when both are present. Encoding writes both in
 * index order. The 0.0 initial values never reach the event, because a missing element throws
 * first.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
@Serializer(forClass = PlayerEvent.TimeShift::class)
internal object TimeShiftSerializer : KSerializer<PlayerEvent.TimeShift> {

    override fun deserialize(decoder: Decoder): PlayerEvent.TimeShift {
        val input = decoder.beginStructure(descriptor)
        var position = 0.0
        var target = 0.0
        // one bit per element decoded so far
        var seen = 0
        var decoding = true
        while (decoding) {
            when (val i = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> decoding = false
                // Bit 1 stands for position and bit 2 for target. A repeated key overwrites the
                // earlier value.
                0 -> { position = input.decodeDoubleElement(descriptor, 0); seen = seen or 1 }
                1 -> { target = input.decodeDoubleElement(descriptor, 1); seen = seen or 2 }
                else -> throw UnknownFieldException(i)
            }
        }
        input.endStructure(descriptor)
        // For example, input carrying only target gives seen 2, and 2 and 3 equals 2, not 3, so
        // decoding fails with a missing-field error for position.
        if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)
        return PlayerEvent.TimeShift(position, target)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.TimeShift) {
        val output = encoder.beginStructure(descriptor)
        output.encodeDoubleElement(descriptor, 0, value.position)
        output.encodeDoubleElement(descriptor, 1, value.target)
        output.endStructure(descriptor)
    }
}
