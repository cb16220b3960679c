/*
 * Converts PlayerEvent.Paused to and from a structure with a single required double element, time.
 * deserialize loops over the reported indices, keeps the last time it sees, and throws a
 * missing-field error if time never arrived. serialize writes value.time as a primitive double.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object PausedSerializer : KSerializer<PlayerEvent.Paused> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Paused", null, 1).apply {
            addElement("time", false)
        }

    override fun deserialize(decoder: Decoder): PlayerEvent.Paused {
        // The 0.0 start value exists only because a primitive needs an initial value. The mask
        // check below throws whenever time was absent, so this default is never returned.
        var time = 0.0
        // Bit mask of the elements read so far
        var seen = 0
        decoder.decodeStructure(descriptor) {
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> {
                        time = decodeDoubleElement(descriptor, 0)
                        // A repeated time element overwrites the earlier one, and the last decoded
                        // value wins.
                        seen = 1
                    }
                    CompositeDecoder.DECODE_DONE -> {
                        break
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // seen is either 0 or 1. A value of 0 means the structure had no time element, and the
        // error names it.
        if (seen != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }

        return PlayerEvent.Paused(time = time)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.Paused) {
        return encoder.encodeStructure(descriptor) {
            // The primitive double encoder is used directly, so no boxing or nested serializer is
            // involved.
            encodeDoubleElement(descriptor, 0, value.time)
        }
    }
}
