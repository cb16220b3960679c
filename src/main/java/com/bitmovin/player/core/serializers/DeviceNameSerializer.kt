/*
 * Converts DeviceDescription.DeviceName to and from a structure with a single required string
 * element, name. deserialize reads elements until the decoder reports it is done, notes whether
 * name arrived, and throws a missing-field error if it did not. serialize writes the name on every
 * call.
 */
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

@OptIn(InternalSerializationApi::class)
internal object DeviceNameSerializer : KSerializer<DeviceDescription.DeviceName> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.DeviceDescription.DeviceName", null, 1).apply {
            addElement("name", false)
        }

    override fun deserialize(decoder: Decoder): DeviceDescription.DeviceName {
        var name: String? = null
        // Bit mask of the elements read so far
        var seen = 0
        decoder.decodeStructure(descriptor) {
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> {
                        // If name appears more than once, the last value wins, and seen is set to
                        // 1 again.
                        name = decodeStringElement(descriptor, 0)
                        seen = 1
                    }
                    CompositeDecoder.DECODE_DONE -> {
                        break
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // With one element the mask can only be 0 or 1, so a plain comparison does the job of the
        // and-mask test used for multi-element types. A value of 0 means the structure carried no
        // name.
        if (seen != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }

        // seen is 1 only after decodeStringElement has assigned name, so the !! does not throw
        // here.
        return DeviceDescription.DeviceName(name = name!!)
    }

    override fun serialize(encoder: Encoder, value: DeviceDescription.DeviceName) {
        return encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.name)
        }
    }
}
