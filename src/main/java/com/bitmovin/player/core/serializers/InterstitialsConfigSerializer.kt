/*
 * Serializes InterstitialsConfig as a structure with no elements, so serialize opens and closes a
 * structure without writing anything. deserialize rejects any element index the decoder reports
 * and builds a config with null for both constructor arguments. No value held by the original
 * config survives a round trip.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.interstitials.InterstitialsConfig
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object InterstitialsConfigSerializer : KSerializer<InterstitialsConfig> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.advertising.interstitials.InterstitialsConfig",
        null,
        0,
    )

    override fun serialize(encoder: Encoder, value: InterstitialsConfig) {
        val output = encoder.beginStructure(descriptor)

        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): InterstitialsConfig {
        val dec = decoder.beginStructure(descriptor)
        var result: InterstitialsConfig

        run {
            var index = 0
            var loop = true
            while (loop) {
                run {
                    index = dec.decodeElementIndex(descriptor)
                }

                when (index) {
                    CompositeDecoder.DECODE_DONE -> {
                        run {
                            loop = false
                        }
                    }

                    else -> {
                        // The descriptor declares zero elements, so every index other than
                        // DECODE_DONE is unknown and makes decoding fail with
                        // UnknownFieldException.
                        throw UnknownFieldException(index)
                    }
                }
            }
        }

        // The result is created before endStructure, so an error while closing the structure
        // discards it.
        result = InterstitialsConfig(
            null,
            null,
        )
        dec.endStructure(descriptor)
        return result
    }
}
