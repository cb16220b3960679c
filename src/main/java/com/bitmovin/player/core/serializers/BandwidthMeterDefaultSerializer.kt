/*
 * Converts BandwidthMeterType.Default to and from a one-field structure built on a hand-made
 * descriptor. The weight limit is written only when it differs from 2000 or when the format asks
 * for defaults, and 2000 is restored when the field is absent on read.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.BandwidthMeterType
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

@OptIn(InternalSerializationApi::class)
object BandwidthMeterDefaultSerializer : KSerializer<BandwidthMeterType.Default> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.BandwidthMeterType.Default",
        null,
        1,
    ).apply {
        // The field is marked optional so decoders accept input without it, and index 0 is the
        // index that both serialize and deserialize use.
        addElement("bandwidthEstimateWeightLimit", true)
    }

    override fun serialize(encoder: Encoder, value: BandwidthMeterType.Default) {
        encoder.encodeStructure(descriptor) {
            // 2000 is the default weight limit and is omitted unless defaults are encoded
            if (shouldEncodeElementDefault(descriptor, 0) || value.bandwidthEstimateWeightLimit != 2000) {
                encodeIntElement(descriptor, 0, value.bandwidthEstimateWeightLimit)
            }
        }
    }

    override fun deserialize(decoder: Decoder): BandwidthMeterType.Default {
        var elementsFound = 0
        var bandwidthEstimateWeightLimit = 0
        decoder.decodeStructure(descriptor) {
            var decoding = true
            while (decoding) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        bandwidthEstimateWeightLimit = decodeIntElement(descriptor, 0)
                        // This flag records that the field was seen, so a decoded value of 0 is
                        // kept rather than replaced by 2000.
                        elementsFound = 1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Example: {} gives 2000 and a limit of 500 in the input gives 500, and a repeated key
        // keeps the last value read.
        return BandwidthMeterType.Default(if (elementsFound == 0) 2000 else bandwidthEstimateWeightLimit)
    }
}
