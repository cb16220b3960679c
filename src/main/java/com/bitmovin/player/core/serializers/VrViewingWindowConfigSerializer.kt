/*
 * Converts VrViewingWindowConfig to and from four optional double elements. Serialize leaves out
 * any element equal to its default (maxPitch 90, maxYaw 360, minPitch -90, minYaw 0) unless the
 * format encodes defaults. Deserialize starts from those same values, so an omitted element
 * decodes back to its default. The literals in both methods must therefore stay identical.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.vr.VrViewingWindowConfig
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

@OptIn(ExperimentalSerializationApi::class)
internal object VrViewingWindowConfigSerializer : KSerializer<VrViewingWindowConfig> {
    /**
     * All four elements are optional, so deserialize keeps no presence mask and throws no
     * missing-field error.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.vr.VrViewingWindowConfig") {
            element<Double>("maxPitch", isOptional = true)
            element<Double>("maxYaw", isOptional = true)
            element<Double>("minPitch", isOptional = true)
            element<Double>("minYaw", isOptional = true)
        }

    override fun serialize(encoder: Encoder, value: VrViewingWindowConfig) {
        return encoder.encodeStructure(descriptor) {
            // compareTo is used instead of ==, so NaN counts as equal to NaN while -0.0 differs
            // from 0.0; for example, maxPitch 45.0 with all else default writes only maxPitch.
            if (shouldEncodeElementDefault(descriptor, 0) || value.maxPitch.compareTo(90.0) != 0)
                encodeDoubleElement(descriptor, 0, value.maxPitch)
            if (shouldEncodeElementDefault(descriptor, 1) || value.maxYaw.compareTo(360.0) != 0)
                encodeDoubleElement(descriptor, 1, value.maxYaw)
            if (shouldEncodeElementDefault(descriptor, 2) || value.minPitch.compareTo(-90.0) != 0)
                encodeDoubleElement(descriptor, 2, value.minPitch)
            // A minYaw of -0.0 is written, because compareTo ranks it below 0.0.
            if (shouldEncodeElementDefault(descriptor, 3) || value.minYaw.compareTo(0.0) != 0)
                encodeDoubleElement(descriptor, 3, value.minYaw)
        }
    }

    override fun deserialize(decoder: Decoder): VrViewingWindowConfig {
        return decoder.decodeStructure(descriptor) {
            // Elements missing from the input keep these default values
            var maxPitch = 90.0
            var maxYaw = 360.0
            var minPitch = -90.0
            var minYaw = 0.0

            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> {
                        break@loop
                    }

                    // If a key repeats, the last value wins.
                    0 -> maxPitch = decodeDoubleElement(descriptor, 0)

                    1 -> maxYaw = decodeDoubleElement(descriptor, 1)

                    2 -> minPitch = decodeDoubleElement(descriptor, 2)

                    3 -> minYaw = decodeDoubleElement(descriptor, 3)

                    else -> throw UnknownFieldException(index)
                }
            }

            // Arguments are passed positionally in descriptor order.
            return@decodeStructure VrViewingWindowConfig(maxPitch, maxYaw, minPitch, minYaw)
        }
    }
}
