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

internal object UnmutedSerializer : KSerializer<PlayerEvent.Unmuted> {
    /**
     * A descriptor with no elements, so the event has no fields to encode.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Unmuted", null, 0)
    override fun serialize(encoder: Encoder, value: PlayerEvent.Unmuted) {
        val serialDesc = descriptor // the current descriptor
        // The event is encoded as an empty structure with nothing written between begin and end.
        encoder.beginStructure(serialDesc).endStructure(serialDesc)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.Unmuted {
        val serialDesc = descriptor // the current descriptor
        val dec = decoder.beginStructure(serialDesc)
        while (true) {
            // Because no element is declared, any index other than DECODE_DONE triggers
            // UnknownFieldException.
            val index = dec.decodeElementIndex(serialDesc)
            @Suppress("UNUSED_VALUE")
            when (index) {
                CompositeDecoder.DECODE_DONE -> break
                else -> throw UnknownFieldException(index)
            }
        }
        dec.endStructure(serialDesc)
        // The structure is closed first, then a new event is returned without reading any data.
        return PlayerEvent.Unmuted()
    }
}
