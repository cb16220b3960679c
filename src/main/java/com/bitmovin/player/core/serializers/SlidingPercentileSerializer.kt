/*
 * Serializes BandwidthEstimationMode.SlidingPercentile with two optional elements whose private
 * defaults, 5 samples and a 0.7 percentile, are shared by both directions. Decoding fills any
 * absent element from its default. Encoding omits an element that equals its default unless the
 * format asks for defaults, so each omitted field decodes back to the same value.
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

private const val slidingPercentileDefaultMaxSampleCount = 5
private const val slidingPercentileDefaultPercentile = 0.7

object SlidingPercentileSerializer : KSerializer<BandwidthEstimationMode.SlidingPercentile> {

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.bitmovin.player.api.BandwidthEstimationMode.SlidingPercentile",
    ) {
        element<Int>(elementName = "maxSampleCount", isOptional = true)
        element<Double>(elementName = "percentile", isOptional = true)
    }

    override fun deserialize(decoder: Decoder): BandwidthEstimationMode.SlidingPercentile {
        var maxSampleCount: Int? = null
        var percentile: Double? = null
        decoder.decodeStructure(descriptor) {
            while (true) {
                when (val fieldIndex = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    // Elements may appear in either order or not at all; any other index is an
                    // unknown field.
                    0 -> maxSampleCount = decodeIntElement(descriptor, 0)
                    1 -> percentile = decodeDoubleElement(descriptor, 1)
                    else -> throw UnknownFieldException(fieldIndex)
                }
            }
        }
        return BandwidthEstimationMode.SlidingPercentile(
            maxSampleCount = maxSampleCount ?: slidingPercentileDefaultMaxSampleCount,
            percentile = percentile ?: slidingPercentileDefaultPercentile,
        )
    }

    override fun serialize(encoder: Encoder, value: BandwidthEstimationMode.SlidingPercentile) {
        encoder.encodeStructure(descriptor) {
            // Each element is checked separately. For example, maxSampleCount 5 with percentile
            // 0.8 writes only percentile, and decoding that output restores maxSampleCount 5.
            if (shouldEncodeElementDefault(descriptor, 0) ||
                value.maxSampleCount != slidingPercentileDefaultMaxSampleCount
            ) {
                encodeIntElement(descriptor, 0, value.maxSampleCount)
            }
            // compareTo returns 0 only for exactly 0.7, so any other value, including NaN, is
            // written.
            if (shouldEncodeElementDefault(descriptor, 1) ||
                value.percentile.compareTo(slidingPercentileDefaultPercentile) != 0
            ) {
                encodeDoubleElement(descriptor, 1, value.percentile)
            }
        }
    }
}
