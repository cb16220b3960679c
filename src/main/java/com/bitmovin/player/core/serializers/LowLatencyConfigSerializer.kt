/*
 * Converts LowLatencyConfig to and from a three-element structure whose elements targetLatency,
 * catchupConfig and fallbackConfig are all optional. serialize skips any element equal to its
 * default unless the format asks for defaults. deserialize records the indices it reads in a bit
 * mask and puts the same defaults back for absent elements. The default literals appear in both
 * methods and must stay equal, otherwise an omitted value would decode to a different one. Both
 * config elements go through a contextual serializer, so the module must register
 * LowLatencySynchronizationConfig.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.live.LowLatencyConfig
import kotlinx.serialization.KSerializer

@OptIn(kotlinx.serialization.InternalSerializationApi::class, kotlinx.serialization.ExperimentalSerializationApi::class)
public object LowLatencyConfigSerializer : KSerializer<LowLatencyConfig> {
    /**
     * The order of these calls sets the indices 0 to 2 used in every encode call and every when
     * branch below.
     */
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.bitmovin.player.api.live.LowLatencyConfig", null, 3).apply {
            addElement("targetLatency", true)
            addElement("catchupConfig", true)
            addElement("fallbackConfig", true)
        }

    public override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: com.bitmovin.player.api.live.LowLatencyConfig) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // For example, with a format that omits defaults, targetLatency 5.0 writes nothing for
        // index 0, while 3.0 is written. The check is an exact double inequality.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || value.targetLatency != 5.0) compositeEncoder.encodeDoubleElement(descriptor, 0, value.targetLatency)
        // The value is compared by equals against a newly built default whose playbackRate is
        // 1.2f.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || value.catchupConfig != com.bitmovin.player.api.live.LowLatencySynchronizationConfig(playbackRate = 1.2f)) compositeEncoder.encodeSerializableElement(descriptor, 1, kotlinx.serialization.ContextualSerializer(com.bitmovin.player.api.live.LowLatencySynchronizationConfig::class, null, emptyArray()), value.catchupConfig)
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 2) || value.fallbackConfig != com.bitmovin.player.api.live.LowLatencySynchronizationConfig(playbackRate = 0.95f)) compositeEncoder.encodeSerializableElement(descriptor, 2, kotlinx.serialization.ContextualSerializer(com.bitmovin.player.api.live.LowLatencySynchronizationConfig::class, null, emptyArray()), value.fallbackConfig)
        compositeEncoder.endStructure(descriptor)
    }

    public override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): com.bitmovin.player.api.live.LowLatencyConfig {
        // Bits 0x1, 0x2 and 0x4 mark targetLatency, catchupConfig and fallbackConfig as read.
        val bitMask0 = intArrayOf(0)
        var localcatchupConfig: com.bitmovin.player.api.live.LowLatencySynchronizationConfig? = null
        var localfallbackConfig: com.bitmovin.player.api.live.LowLatencySynchronizationConfig? = null
        // Zero is only a placeholder and is never used while bit 0x1 stays clear.
        var localtargetLatency = 0.0
        
        val decoder = decoder.beginStructure(descriptor)
        loopBreak@ while (true) {
            val idx = decoder.decodeElementIndex(descriptor)
            when (idx) {
                kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE -> break@loopBreak
                0 -> {
                    localtargetLatency = decoder.decodeDoubleElement(descriptor, idx)
                    bitMask0[0] = bitMask0[0] or (1 shl 0)
                }
                1 -> {
                    localcatchupConfig = decoder.decodeSerializableElement(descriptor, idx, kotlinx.serialization.ContextualSerializer(com.bitmovin.player.api.live.LowLatencySynchronizationConfig::class, null, emptyArray()), localcatchupConfig)
                    bitMask0[0] = bitMask0[0] or (1 shl 1)
                }
                2 -> {
                    localfallbackConfig = decoder.decodeSerializableElement(descriptor, idx, kotlinx.serialization.ContextualSerializer(com.bitmovin.player.api.live.LowLatencySynchronizationConfig::class, null, emptyArray()), localfallbackConfig)
                    bitMask0[0] = bitMask0[0] or (1 shl 2)
                }
                else -> throw kotlinx.serialization.UnknownFieldException(idx)
            }
        }
        
        decoder.endStructure(descriptor)
        // Each argument picks the default or the decoded value by its bit. For example, input
        // holding only targetLatency 2.0 gives mask 0x1, so the result has 2.0 and both default
        // synchronization configs. Each !! runs only when its bit is set, and a bit is set right
        // after its local is assigned from decodeSerializableElement.
        return com.bitmovin.player.api.live.LowLatencyConfig(
            if ((bitMask0[0] and 0x1) == 0) 5.0 else localtargetLatency,
            if ((bitMask0[0] and 0x2) == 0) com.bitmovin.player.api.live.LowLatencySynchronizationConfig(playbackRate = 1.2f) else localcatchupConfig!!,
            if ((bitMask0[0] and 0x4) == 0) com.bitmovin.player.api.live.LowLatencySynchronizationConfig(playbackRate = 0.95f) else localfallbackConfig!!
        )
    }
}
