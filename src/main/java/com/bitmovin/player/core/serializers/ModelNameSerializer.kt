/*
 * Writes and reads DeviceDescription.ModelName as a structure with one required string element,
 * name. serialize emits that element. deserialize loops over decoder indices, keeps the last name
 * it reads, and fails unless the element appeared.
 */
@file:OptIn(InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.DeviceDescription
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

internal object ModelNameSerializer : KSerializer<DeviceDescription.ModelName> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.DeviceDescription.ModelName", null, 1).apply {
            // This is index 0; serialize and deserialize both address it by that number.
            addElement("name", false)
        }

    override fun serialize(encoder: Encoder, value: DeviceDescription.ModelName): Unit =
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.name)
        }

    override fun deserialize(decoder: Decoder): DeviceDescription.ModelName {
        var seen0 = 0
        var component1: String? = null
        decoder.decodeStructure(descriptor) {
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE ->
                        break
                    0 -> {
                        component1 = decodeStringElement(descriptor, 0)
                        // Plain assignment works in place of OR because there is only one bit; a
                        // repeated name simply overwrites component1.
                        seen0 = 1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Example: an empty structure leaves seen0 at 0, so this throws, naming name.
        if (1 != seen0) {
            throwMissingFieldException(seen0, 1, descriptor)
        }
        // The assertion holds because the check above guarantees that a string was decoded.
        return DeviceDescription.ModelName(component1!!)
    }
}
