/*
 * Maps DecoderConfig to an empty structure with no elements. serialize writes nothing from the
 * value, and deserialize accepts only an empty structure and always builds DecoderConfig with null
 * as its only argument, so no field of the encoded instance comes back on decode.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.decoder.DecoderConfig
import kotlinx.serialization.KSerializer

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
public object DecoderConfigSerializer : KSerializer<DecoderConfig> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.bitmovin.player.api.decoder.DecoderConfig", null, 0)

    public override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: com.bitmovin.player.api.decoder.DecoderConfig) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    public override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): com.bitmovin.player.api.decoder.DecoderConfig {
        val decoder = decoder.beginStructure(descriptor)
        loopBreak@ while (true) {
            val idx = decoder.decodeElementIndex(descriptor)
            // The descriptor declares zero elements, so any index the decoder returns other than
            // DECODE_DONE falls to UnknownFieldException.
            when (idx) {
                kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE -> break@loopBreak
                else -> throw kotlinx.serialization.UnknownFieldException(idx)
            }
        }
        
        decoder.endStructure(descriptor)
        return com.bitmovin.player.api.decoder.DecoderConfig(null)
    }
}
