/*
 * Converts SourceLiveConfig to and from a four-element structure in which every element is
 * optional: a nullable targetLatency, catchupConfig and fallbackConfig of type
 * TargetSynchronizationConfig, and minTimeShiftBufferDepth. serialize omits an element equal to
 * its default unless the format asks for defaults. deserialize records the indices it reads in a
 * bit mask and rebuilds absent ones from the same defaults: null, playbackRate 1.2f, playbackRate
 * 0.95f and -40.0. These literals are repeated in both methods and have to change together. The
 * two synchronization configs resolve their serializer contextually, so the module must register
 * TargetSynchronizationConfig.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.live.SourceLiveConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer

@OptIn(kotlinx.serialization.InternalSerializationApi::class, kotlinx.serialization.ExperimentalSerializationApi::class)
public object SourceLiveConfigSerializer : KSerializer<SourceLiveConfig> {
    /**
     * The order of these calls fixes the indices 0 to 3 that the encode calls, the when branches
     * and the bit mask all share.
     */
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.bitmovin.player.api.live.SourceLiveConfig", null, 4).apply {
            addElement("targetLatency", true)
            addElement("catchupConfig", true)
            addElement("fallbackConfig", true)
            addElement("minTimeShiftBufferDepth", true)
        }

    public override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: com.bitmovin.player.api.live.SourceLiveConfig) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // targetLatency defaults to null, so it is written whenever it holds a number. The
        // nullable Double.serializer() lets an explicit null be written when defaults are
        // requested.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || value.targetLatency != null) compositeEncoder.encodeNullableSerializableElement(descriptor, 0, Double.serializer(), value.targetLatency)
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || value.catchupConfig != com.bitmovin.player.api.live.TargetSynchronizationConfig(playbackRate = 1.2f)) compositeEncoder.encodeSerializableElement(descriptor, 1, kotlinx.serialization.ContextualSerializer(com.bitmovin.player.api.live.TargetSynchronizationConfig::class, null, emptyArray()), value.catchupConfig)
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 2) || value.fallbackConfig != com.bitmovin.player.api.live.TargetSynchronizationConfig(playbackRate = 0.95f)) compositeEncoder.encodeSerializableElement(descriptor, 2, kotlinx.serialization.ContextualSerializer(com.bitmovin.player.api.live.TargetSynchronizationConfig::class, null, emptyArray()), value.fallbackConfig)
        // This is an exact comparison with -40.0, so any other value, however close, is written.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 3) || value.minTimeShiftBufferDepth != -40.0) compositeEncoder.encodeDoubleElement(descriptor, 3, value.minTimeShiftBufferDepth)
        compositeEncoder.endStructure(descriptor)
    }

    public override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): com.bitmovin.player.api.live.SourceLiveConfig {
        // Bits 0x1, 0x2, 0x4 and 0x8 stand for indices 0 to 3 in descriptor order.
        val bitMask0 = intArrayOf(0)
        var localcatchupConfig: com.bitmovin.player.api.live.TargetSynchronizationConfig? = null
        var localfallbackConfig: com.bitmovin.player.api.live.TargetSynchronizationConfig? = null
        // An absent key and an explicit null both end up as a null targetLatency, so the two cases
        // cannot be told apart after decoding.
        var localtargetLatency: kotlin.Double? = null
        var localminTimeShiftBufferDepth = 0.0
        
        val decoder = decoder.beginStructure(descriptor)
        loopBreak@ while (true) {
            val idx = decoder.decodeElementIndex(descriptor)
            when (idx) {
                kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE -> break@loopBreak
                0 -> {
                    // The nullable decode accepts a null literal in the input as well as a number.
                    localtargetLatency = decoder.decodeNullableSerializableElement(descriptor, idx, Double.serializer(), localtargetLatency)
                    bitMask0[0] = bitMask0[0] or (1 shl 0)
                }
                1 -> {
                    localcatchupConfig = decoder.decodeSerializableElement(descriptor, idx, kotlinx.serialization.ContextualSerializer(com.bitmovin.player.api.live.TargetSynchronizationConfig::class, null, emptyArray()), localcatchupConfig)
                    bitMask0[0] = bitMask0[0] or (1 shl 1)
                }
                2 -> {
                    localfallbackConfig = decoder.decodeSerializableElement(descriptor, idx, kotlinx.serialization.ContextualSerializer(com.bitmovin.player.api.live.TargetSynchronizationConfig::class, null, emptyArray()), localfallbackConfig)
                    bitMask0[0] = bitMask0[0] or (1 shl 2)
                }
                3 -> {
                    localminTimeShiftBufferDepth = decoder.decodeDoubleElement(descriptor, idx)
                    bitMask0[0] = bitMask0[0] or (1 shl 3)
                }
                else -> throw kotlinx.serialization.UnknownFieldException(idx)
            }
        }
        
        decoder.endStructure(descriptor)
        // For example, input holding only minTimeShiftBufferDepth 10.0 gives mask 0x8, so the
        // result has a null targetLatency, the 1.2f and 0.95f configs, and 10.0. Each !! runs only
        // when its bit was set, right after the matching local was assigned.
        return com.bitmovin.player.api.live.SourceLiveConfig(
            if ((bitMask0[0] and 0x1) == 0) null else localtargetLatency,
            if ((bitMask0[0] and 0x2) == 0) com.bitmovin.player.api.live.TargetSynchronizationConfig(playbackRate = 1.2f) else localcatchupConfig!!,
            if ((bitMask0[0] and 0x4) == 0) com.bitmovin.player.api.live.TargetSynchronizationConfig(playbackRate = 0.95f) else localfallbackConfig!!,
            if ((bitMask0[0] and 0x8) == 0) -40.0 else localminTimeShiftBufferDepth
        )
    }
}
