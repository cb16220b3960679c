// The serialization plugin's internal helpers are used directly.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.ui.ScalingMode
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.createSimpleEnumSerializer
import kotlinx.serialization.internal.throwMissingFieldException

internal object ScalingModeChangedSerializer : KSerializer<PlayerEvent.ScalingModeChanged> {
    /**
     * Two elements, from at index 0 and to at index 1, both not optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.ScalingModeChanged", null, 2).apply { addElement("from", false); addElement("to", false) }
    override fun serialize(encoder: Encoder, value: PlayerEvent.ScalingModeChanged) {
        val serialDesc = descriptor // the current descriptor
        val output = encoder.beginStructure(serialDesc)
        // An enum serializer is built on each call from ScalingMode's constants. Both elements
        // share one serial name, so formats see them as the same enum type.
        output.encodeSerializableElement(serialDesc, 0, createSimpleEnumSerializer(serialName = "com.bitmovin.player.api.ui.ScalingMode", values = ScalingMode.values()), value.from)
        output.encodeSerializableElement(serialDesc, 1, createSimpleEnumSerializer(serialName = "com.bitmovin.player.api.ui.ScalingMode", values = ScalingMode.values()), value.to)
        output.endStructure(serialDesc)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.ScalingModeChanged {
        val serialDesc = descriptor // the current descriptor
        // Bit value 1 marks from and bit value 2 marks to, so a full read gives 3.
        var bitMask0 = 0
        var local0: ScalingMode? = null
        var local1: ScalingMode? = null
        val input = decoder.beginStructure(serialDesc)
        while (true) {
            val index = input.decodeElementIndex(serialDesc)
            if (index == -1) {
                break
            } else {
                when (index) {
                    0 -> {
                        // A constant name outside ScalingMode's values makes decoding fail inside
                        // the enum serializer.
                        local0 = input.decodeSerializableElement(serialDesc, 0, createSimpleEnumSerializer(serialName = "com.bitmovin.player.api.ui.ScalingMode", values = ScalingMode.values()), local0)
                        bitMask0 = bitMask0.or(1)
                    }

                    1 -> {
                        local1 = input.decodeSerializableElement(serialDesc, 1, createSimpleEnumSerializer(serialName = "com.bitmovin.player.api.ui.ScalingMode", values = ScalingMode.values()), local1)
                        // The to element sets the second bit (value 2).
                        bitMask0 = bitMask0.or(2)
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(serialDesc)
        // Both bits must be set. For example, input with only "to" gives a mask of 2, and 3 and 2
        // is 2, not 3, so the exception reports from as missing.
        if (3 != (bitMask0 and 3)) {
            throwMissingFieldException(bitMask0, 3, serialDesc)
        }
        // The mask check above ensures both locals were assigned before these non-null assertions.
        return PlayerEvent.ScalingModeChanged(from = local0!!, to = local1!!)
    }
}
