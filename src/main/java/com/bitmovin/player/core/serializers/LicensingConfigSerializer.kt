/*
 * Converts a LicensingConfig to and from a structure with one optional Int element, delay, where a
 * missing value stands for 0. Deserialize tracks whether delay appeared and falls back to 0 when
 * it did not. Serialize leaves delay out when it equals 0, unless the format requests defaults.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.LicensingConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/** The serializer for the [LicensingConfig] class. */
internal object LicensingConfigSerializer : KSerializer<LicensingConfig> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.LicensingConfig",
        null,
        1,
    ).apply { addElement("delay", isOptional = true) }

    override fun deserialize(decoder: Decoder): LicensingConfig {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // The flag separates "absent" from "present"; delay itself starts at 0 either way.
        var isDelaySet = false
        var delay: Int = 0
        loop@ while (true) {
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    isDelaySet = true
                    // If delay occurs more than once, the last value wins.
                    delay = compositeDecoder.decodeIntElement(descriptor, index)
                }
                else -> throw UnknownFieldException(index)
            }
        }
        compositeDecoder.endStructure(descriptor)
        // An empty input gives LicensingConfig(0), and an input with delay 5 gives
        // LicensingConfig(5).
        return LicensingConfig(if (isDelaySet) { delay } else { 0 })
    }

    override fun serialize(encoder: Encoder, value: LicensingConfig) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // A delay of 0 is omitted by default; reading it back gives 0 again.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || value.delay != 0) {
            compositeEncoder.encodeIntElement(descriptor, 0, value.delay)
        }
        compositeEncoder.endStructure(descriptor)
    }
}
