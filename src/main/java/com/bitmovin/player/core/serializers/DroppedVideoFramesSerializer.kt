/*
 * Writes and reads the dropped-video-frames event as a structure. The dropped frame count is
 * stored as an Int at index 0 and the elapsed time as a Double at index 1. Deserialization reads
 * the fields in any order and records each one in a bitmask. It rejects input that lacks either
 * field before constructing the event.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object DroppedVideoFramesSerializer : KSerializer<PlayerEvent.DroppedVideoFrames> {
    override val descriptor = buildClassSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.DroppedVideoFrames"
    ) {
        element<Int>("droppedFrames")
        element<Double>("elapsedTime")
    }

    override fun serialize(
        encoder: Encoder,
        value: PlayerEvent.DroppedVideoFrames,
    ) {
        encoder.encodeStructure(descriptor) {
            encodeIntElement(descriptor, 0, value.droppedFrames)
            encodeDoubleElement(descriptor, 1, value.elapsedTime)
        }
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.DroppedVideoFrames {
        // These zero defaults are never returned, because the mask check below throws unless both
        // fields were decoded.
        var droppedFrames = 0
        var elapsedTime = 0.0
        // Bit 1 is set for droppedFrames and bit 2 for elapsedTime, so a complete read leaves 3.
        var seen = 0

        decoder.decodeStructure(descriptor) {
            loop@ while (true) {
                // A repeated key overwrites the earlier value and leaves its bit unchanged. Any
                // index other than 0, 1 and DECODE_DONE is rejected.
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> {
                        droppedFrames = decodeIntElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        elapsedTime = decodeDoubleElement(descriptor, 1)
                        seen = seen or 2
                    }
                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        // Both fields are required
        if (seen != 3) {
            throwMissingFieldException(seen, 3, descriptor)
        }

        return PlayerEvent.DroppedVideoFrames(droppedFrames, elapsedTime)
    }
}
