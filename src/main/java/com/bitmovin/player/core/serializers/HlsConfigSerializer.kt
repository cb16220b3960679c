// The serialization plugin's internal helpers are used directly.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.HlsConfig
import com.bitmovin.player.api.advertising.interstitials.InterstitialsConfig
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object HlsConfigSerializer : KSerializer<HlsConfig> {
    /**
     * The single element is marked optional, so it may be absent on input and left out on output.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.HlsConfig", null, 1).apply { addElement("interstitialsConfig", true) }
    override fun serialize(encoder: Encoder, value: HlsConfig) {
        val serialDesc = descriptor // the current descriptor
        val output = encoder.beginStructure(serialDesc)
        // The config is written only when the format asks for defaults or the value is not equal
        // to a newly built InterstitialsConfig(). For example, a default config with defaults
        // turned off gives an empty structure.
        if (output.shouldEncodeElementDefault(serialDesc, 0) || !java.util.Objects.equals(value.interstitialsConfig, InterstitialsConfig())) output.encodeSerializableElement(serialDesc, 0, ContextualSerializer(InterstitialsConfig::class, null, emptyArray()), value.interstitialsConfig)
        output.endStructure(serialDesc)
    }

    override fun deserialize(decoder: Decoder): HlsConfig {
        val serialDesc = descriptor // the current descriptor
        var bitMask0 = 0
        var local0: InterstitialsConfig? = null
        val input = decoder.beginStructure(serialDesc)
        while (true) {
            val index = input.decodeElementIndex(serialDesc)
            // A value of -1 means there are no more elements to read.
            if (index == -1) {
                break
            } else {
                when (index) {
                    0 -> {
                        // The contextual serializer looks up InterstitialsConfig's serializer in
                        // the format's serializers module at run time, with no fallback given.
                        local0 = input.decodeSerializableElement(serialDesc, 0, ContextualSerializer(InterstitialsConfig::class, null, emptyArray()), local0)
                        bitMask0 = bitMask0.or(1)
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(serialDesc)
        // An absent element is replaced by a default config, so local0 is non-null before the
        // assertion below.
        if (bitMask0 == 0) local0 = InterstitialsConfig()
        return HlsConfig(interstitialsConfig = local0!!)
    }
}
