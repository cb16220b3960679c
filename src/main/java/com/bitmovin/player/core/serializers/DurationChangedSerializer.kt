/*
 * Converts a duration-change source event, holding the old and new duration as doubles, to and
 * from a structure with two required elements. Decoding tracks the fields it has seen in a bit
 * mask and fails unless both were present. Encoding always writes both fields in index order.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object DurationChangedSerializer : KSerializer<SourceEvent.DurationChanged> {

    /**
     * Neither element is optional, so a format that encodes defaults and one that does not produce
     * the same output.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.DurationChanged") {
            element<Double>("from")
            element<Double>("to")
        }

    override fun deserialize(decoder: Decoder): SourceEvent.DurationChanged {
        var from: Double = 0.0
        var to: Double = 0.0
        // Bit 1 marks from and bit 2 marks to, so 3 means both were read.
        var set: Int = 0
        decoder.beginStructure(descriptor).also { compositeDecoder ->
            loop@ while (true) {
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    0 -> {
                        from = compositeDecoder.decodeDoubleElement(descriptor, 0)
                        set = set or 1
                    }

                    1 -> {
                        to = compositeDecoder.decodeDoubleElement(descriptor, 1)
                        set = set or 2
                    }

                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> throw UnknownFieldException(index)
                }
            }
        }.endStructure(descriptor)
        // For example, input with only "from" leaves set at 1, and the exception lists "to" as
        // missing. Input with neither key gives set 0 and lists both.
        if (set != 3) throwMissingFieldException(set, 3, descriptor)
        return SourceEvent.DurationChanged(
            from,
            to
        )
    }

    /**
     * Both values are written unconditionally, including 0.0, because the decoder requires them.
     */
    override fun serialize(encoder: Encoder, value: SourceEvent.DurationChanged) {
        encoder.beginStructure(descriptor).also {
            it.encodeDoubleElement(
                descriptor,
                0,
                value.from
            )
        }.also { it.encodeDoubleElement(descriptor, 1, value.to) }.endStructure(descriptor)
    }
}
