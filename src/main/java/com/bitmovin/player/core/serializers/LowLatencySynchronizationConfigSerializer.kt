/*
 * Converts LowLatencySynchronizationConfig to and from a structure with two optional doubles,
 * playbackRateThreshold and seekThreshold, and a required float, playbackRate. On encode, the
 * optional elements are skipped when they equal their defaults of 1.0 and 4.0, unless the format
 * asks for defaults. On decode, the same literals restore them. playbackRate is always written and
 * must be present when read.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.live.LowLatencySynchronizationConfig
import kotlinx.serialization.KSerializer

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
public object LowLatencySynchronizationConfigSerializer : KSerializer<LowLatencySynchronizationConfig> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.bitmovin.player.api.live.LowLatencySynchronizationConfig", null, 3).apply {
            addElement("playbackRateThreshold", true)
            addElement("seekThreshold", true)
            addElement("playbackRate", false)
        }

    public override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: com.bitmovin.player.api.live.LowLatencySynchronizationConfig) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || value.playbackRateThreshold != 1.0) compositeEncoder.encodeDoubleElement(descriptor, 0, value.playbackRateThreshold)
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || value.seekThreshold != 4.0) compositeEncoder.encodeDoubleElement(descriptor, 1, value.seekThreshold)
        // There is no default check here because the descriptor marks index 2 as required.
        compositeEncoder.encodeFloatElement(descriptor, 2, value.playbackRate)
        compositeEncoder.endStructure(descriptor)
    }

    public override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): com.bitmovin.player.api.live.LowLatencySynchronizationConfig {
        // Bit 0x1 is playbackRateThreshold, 0x2 is seekThreshold and 0x4 is playbackRate.
        val bitMask0 = intArrayOf(0)
        var localplaybackRateThreshold = 0.0
        var localseekThreshold = 0.0
        var localplaybackRate = 0.0f
        
        
        val decoder = decoder.beginStructure(descriptor)
        loopBreak@ while (true) {
            val idx = decoder.decodeElementIndex(descriptor)
            when (idx) {
                kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE -> break@loopBreak
                0 -> {
                    localplaybackRateThreshold = decoder.decodeDoubleElement(descriptor, idx)
                    bitMask0[0] = bitMask0[0] or (1 shl 0)
                }
                1 -> {
                    localseekThreshold = decoder.decodeDoubleElement(descriptor, idx)
                    bitMask0[0] = bitMask0[0] or (1 shl 1)
                }
                2 -> {
                    localplaybackRate = decoder.decodeFloatElement(descriptor, idx)
                    bitMask0[0] = bitMask0[0] or (1 shl 2)
                }
                else -> throw kotlinx.serialization.UnknownFieldException(idx)
            }
        }
        
        decoder.endStructure(descriptor)
        // Only bit 4 (index 2, playbackRate) is required. Input with both thresholds but no
        // playbackRate gives mask 3, and 4 and 3 is 0, so it throws. Input with only playbackRate
        // gives mask 4 and passes, with both thresholds defaulted.
        if (4 != (4 and bitMask0[0])) kotlinx.serialization.internal.throwMissingFieldException(bitMask0[0], 4, descriptor)
        // Arguments are passed by position in the order playbackRateThreshold, seekThreshold,
        // playbackRate.
        return com.bitmovin.player.api.live.LowLatencySynchronizationConfig(
            if ((bitMask0[0] and 0x1) == 0) 1.0 else localplaybackRateThreshold,
            if ((bitMask0[0] and 0x2) == 0) 4.0 else localseekThreshold,
            localplaybackRate
        )
    }
}
