// The serialization plugin's internal helpers are used directly.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

internal object CastStartedSerializer : KSerializer<PlayerEvent.CastStarted> {
    /**
     * One element, deviceName, marked as not optional even though its value may be null.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.CastStarted", null, 1).apply { addElement("deviceName", false) }
    override fun serialize(encoder: Encoder, value: PlayerEvent.CastStarted) {
        val serialDesc = descriptor // the current descriptor
        val output = encoder.beginStructure(serialDesc)
        // The nullable element call lets a null deviceName be written as a null value instead of
        // being left out.
        output.encodeNullableSerializableElement(serialDesc, 0, String.serializer(), value.deviceName)
        output.endStructure(serialDesc)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.CastStarted {
        val serialDesc = descriptor // the current descriptor
        var bitMask0 = 0
        // Holds the decoded name and is also passed back as the previous value when element 0 is
        // decoded.
        var local0: String? = null
        val input = decoder.beginStructure(serialDesc)
        while (true) {
            val index = input.decodeElementIndex(serialDesc)
            if (index == -1) {
                break
            } else {
                when (index) {
                    0 -> {
                        // A null in the input is accepted here and still counts as having read the
                        // element.
                        local0 = input.decodeNullableSerializableElement(serialDesc, 0, String.serializer(), local0)
                        bitMask0 = bitMask0.or(1)
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(serialDesc)
        // The key must be present even though its value may be null: explicit null sets the mask
        // to 1 and passes with a null name, while a missing key leaves 0 and throws.
        if (bitMask0 != 1) {
            throwMissingFieldException(bitMask0, 1, serialDesc)
        }
        // No non-null assertion is needed because deviceName is nullable.
        return PlayerEvent.CastStarted(deviceName = local0)
    }
}
