/*
 * Converts TargetSynchronizationConfig to and from a two-element structure in which seekThreshold
 * is optional and playbackRate is required. deserialize records which elements appeared, rejects
 * input lacking playbackRate and falls back to positive infinity for a missing seekThreshold.
 * serialize mirrors this by omitting an infinite threshold and always writing the rate.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.live.TargetSynchronizationConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object TargetSynchronizationConfigSerializer : KSerializer<TargetSynchronizationConfig> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "com.bitmovin.player.api.live.TargetSynchronizationConfig",
        elementsCount = 2,
    ).apply {
        addElement(
            name = "seekThreshold",
            optional = true,
        )
        addElement(
            name = "playbackRate",
            optional = false,
        )
    }

    override fun deserialize(decoder: Decoder): TargetSynchronizationConfig {
        // Bit n is set once element n has been read; playbackRate (bit 1) is required.
        var seenElements = 0
        var seekThreshold = Double.POSITIVE_INFINITY
        // 0F is only a placeholder, since a missing playbackRate fails before the constructor
        // call.
        var playbackRate = 0F
        val descriptor: SerialDescriptor = descriptor
        val decoder = decoder.beginStructure(descriptor)
        loop@ while (true) {
            val index = decoder.decodeElementIndex(descriptor)
            when (index) {
                -1 -> break@loop
                0 -> {
                    seekThreshold = decoder.decodeDoubleElement(descriptor, 0)
                    seenElements = seenElements or 0x1
                }
                1 -> {
                    playbackRate = decoder.decodeFloatElement(descriptor, 1)
                    seenElements = seenElements or 0x2
                }
                else -> throw UnknownFieldException(index)
            }
        }
        @Suppress("KotlinConstantConditions", "UNCHECKED_CAST")
        decoder.endStructure(descriptor)
        // The check tests bit 0x2 alone; for input with only seekThreshold, seenElements is 0x1,
        // the test fails and throwMissingFieldException reports playbackRate as missing.
        if ((0x2 and seenElements) != 0x2) {
            throwMissingFieldException(seenElements, 0x2, descriptor)
        }
        return TargetSynchronizationConfig(
            seekThreshold = if ((seenElements and 0x1) == 0) Double.POSITIVE_INFINITY else seekThreshold,
            playbackRate = playbackRate,
        )
    }

    override fun serialize(encoder: Encoder, value: TargetSynchronizationConfig) {
        val descriptor: SerialDescriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        // Unlike the other serializers here, this check ignores shouldEncodeElementDefault, so an
        // infinite threshold is never written even when the format requests defaults, and the
        // encoder never receives an infinite value from this method.
        if (value.seekThreshold != Double.POSITIVE_INFINITY) {
            output.encodeDoubleElement(
                descriptor,
                0,
                value.seekThreshold,
            )
        }
        // playbackRate is written unconditionally because deserialize requires it.
        output.encodeFloatElement(
            descriptor,
            1,
            value.playbackRate,
        )
        output.endStructure(descriptor)
    }
}
