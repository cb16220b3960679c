/*
 * Maps SourceNetworkConfig to an empty structure. serialize writes none of the value's state.
 * deserialize accepts only an empty structure and returns a new SourceNetworkConfig built around a
 * freshly created NetworkEngine.HttpURLConnection, so decoding always yields that engine, whatever
 * the encoded config held.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.source.NetworkEngine
import com.bitmovin.player.api.source.SourceNetworkConfig
import kotlinx.serialization.KSerializer

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
public object SourceNetworkConfigSerializer : KSerializer<SourceNetworkConfig> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.bitmovin.player.api.source.SourceNetworkConfig", null, 0)

    public override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: com.bitmovin.player.api.source.SourceNetworkConfig) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    public override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): com.bitmovin.player.api.source.SourceNetworkConfig {
        val decoder = decoder.beginStructure(descriptor)
        loopBreak@ while (true) {
            val idx = decoder.decodeElementIndex(descriptor)
            // With no elements in the descriptor, any index other than DECODE_DONE throws
            // UnknownFieldException.
            when (idx) {
                kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE -> break@loopBreak
                else -> throw kotlinx.serialization.UnknownFieldException(idx)
            }
        }
        
        decoder.endStructure(descriptor)
        // A new engine instance is created for each decoded config rather than shared between
        // configs.
        val connection = NetworkEngine.HttpURLConnection()
        return com.bitmovin.player.api.source.SourceNetworkConfig(connection)
    }
}
