/*
 * Serializes BandwidthEstimationMode.ExponentialWeightedAverage as a structure with one optional
 * element, smoothingFactor. Both directions share the private default of 0.9: decoding substitutes
 * it when the element is absent, and encoding leaves the element out when the value equals it. As
 * a result, an omitted field decodes back to the same value.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.BandwidthEstimationMode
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

private const val exponentialWeightedAverageDefaultSmoothingFactor = 0.9

object ExponentialWeightedAverageSerializer : KSerializer<BandwidthEstimationMode.ExponentialWeightedAverage> {

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.bitmovin.player.api.BandwidthEstimationMode.ExponentialWeightedAverage",
    ) {
        // isOptional lets formats accept input that lacks this key instead of reporting it as
        // missing.
        element<Double>(elementName = "smoothingFactor", isOptional = true)
    }

    override fun deserialize(decoder: Decoder): BandwidthEstimationMode.ExponentialWeightedAverage {
        var smoothingFactor: Double? = null
        decoder.decodeStructure(descriptor) {
            while (true) {
                when (val fieldIndex = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> smoothingFactor = decodeDoubleElement(descriptor, 0)
                    else -> throw UnknownFieldException(fieldIndex)
                }
            }
        }
        return BandwidthEstimationMode.ExponentialWeightedAverage(
            smoothingFactor = smoothingFactor ?: exponentialWeightedAverageDefaultSmoothingFactor,
        )
    }

    override fun serialize(encoder: Encoder, value: BandwidthEstimationMode.ExponentialWeightedAverage) {
        encoder.encodeStructure(descriptor) {
            // The value is written when the format asks for defaults to be encoded or when it
            // differs from 0.9. compareTo returns 0 only for exactly 0.9, so 0.9 is omitted while
            // 0.5 or NaN is written.
            if (shouldEncodeElementDefault(descriptor, 0) ||
                value.smoothingFactor.compareTo(exponentialWeightedAverageDefaultSmoothingFactor) != 0
            ) {
                encodeDoubleElement(descriptor, 0, value.smoothingFactor)
            }
        }
    }
}
