// The serialization plugin's internal helpers are used directly.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object CastStartSerializer : KSerializer<PlayerEvent.CastStart> {
    /**
     * The descriptor has zero elements, so this event has no data to carry.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.CastStart", null, 0)
    override fun serialize(encoder: Encoder, value: PlayerEvent.CastStart) {
        val serialDesc = descriptor // the current descriptor
        // Opening and closing the structure with nothing in between writes an empty object for the
        // event.
        encoder.beginStructure(serialDesc).endStructure(serialDesc)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.CastStart {
        val serialDesc = descriptor // the current descriptor
        val dec = decoder.beginStructure(serialDesc)
        while (true) {
            // With no known elements, any index other than DECODE_DONE means the input has a field
            // this event lacks, and decoding fails.
            val index = dec.decodeElementIndex(serialDesc)
            @Suppress("UNUSED_VALUE")
            when (index) {
                CompositeDecoder.DECODE_DONE -> break
                else -> throw UnknownFieldException(index)
            }
        }
        dec.endStructure(serialDesc)
        // Nothing is read from the input, so a fresh event is built once the empty structure is
        // closed.
        return PlayerEvent.CastStart()
    }
}
