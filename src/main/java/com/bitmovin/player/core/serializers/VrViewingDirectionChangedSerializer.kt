/*
 * Maps PlayerEvent.VrViewingDirectionChanged to an empty structure with zero elements. serialize
 * writes only the start and end of the structure. deserialize reads an empty structure and returns
 * a new instance from the no-argument constructor, so nothing from the encoded event is carried
 * across.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
public object VrViewingDirectionChangedSerializer : KSerializer<PlayerEvent.VrViewingDirectionChanged> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.VrViewingDirectionChanged", null, 0)

    public override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: com.bitmovin.player.api.event.PlayerEvent.VrViewingDirectionChanged) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.endStructure(descriptor)
    }

    public override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): com.bitmovin.player.api.event.PlayerEvent.VrViewingDirectionChanged {
        
        val decoder = decoder.beginStructure(descriptor)
        loopBreak@ while (true) {
            val idx = decoder.decodeElementIndex(descriptor)
            // Because the descriptor has no elements, any index the decoder returns other than
            // DECODE_DONE ends in UnknownFieldException.
            when (idx) {
                kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE -> break@loopBreak
                else -> throw kotlinx.serialization.UnknownFieldException(idx)
            }
        }
        
        decoder.endStructure(descriptor)
        return com.bitmovin.player.api.event.PlayerEvent.VrViewingDirectionChanged()
    }
}
