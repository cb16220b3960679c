// The serialization plugin's internal helpers are used directly.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

internal object AdLinearityChangedSerializer : KSerializer<PlayerEvent.AdLinearityChanged> {
    /**
     * One element, isLinear at index 0, marked as not optional, so input without it is rejected
     * after decoding.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.AdLinearityChanged", null, 1).apply { addElement("isLinear", false) }
    override fun serialize(encoder: Encoder, value: PlayerEvent.AdLinearityChanged) {
        val serialDesc = descriptor // the current descriptor
        val output = encoder.beginStructure(serialDesc)
        output.encodeBooleanElement(serialDesc, 0, value.isLinear)
        output.endStructure(serialDesc)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.AdLinearityChanged {
        val serialDesc = descriptor // the current descriptor
        // Bit 0 of this mask records whether isLinear was read, so a complete read leaves the mask
        // at 1.
        var bitMask0 = 0
        var local0: Boolean? = null
        val input = decoder.beginStructure(serialDesc)
        while (true) {
            val index = input.decodeElementIndex(serialDesc)
            // A value of -1 is the decoder's signal that the structure has no more elements.
            if (index == -1) {
                break
            } else {
                // Only index 0 is known here, and any other index stops decoding with
                // UnknownFieldException.
                when (index) {
                    0 -> {
                        local0 = input.decodeBooleanElement(serialDesc, 0)
                        bitMask0 = bitMask0.or(1)
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(serialDesc)
        // Input without isLinear leaves the mask at 0, which differs from 1, so the missing field
        // is reported here and the non-null assertion below never sees null.
        if (bitMask0 != 1) {
            throwMissingFieldException(bitMask0, 1, serialDesc)
        }
        return PlayerEvent.AdLinearityChanged(isLinear = local0!!)
    }
}
