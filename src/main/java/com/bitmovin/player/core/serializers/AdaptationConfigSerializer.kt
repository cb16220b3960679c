/*
 * Maps AdaptationConfig to five optional elements. When writing, it leaves out each value equal to
 * its default; when reading, it fills every absent element back in with that default. The defaults
 * are written out on both sides: true for rebuffering, 0.5f for the stability balance, null for
 * the bandwidth override and the AdaptationConfig constants for the others. If one side changes
 * without the other, a value that is dropped on write is restored differently on read. serialize
 * asks shouldEncodeElementDefault for each element, so a format set to encode defaults still
 * writes every field.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.media.AdaptationConfig
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object AdaptationConfigSerializer : KSerializer<AdaptationConfig> {

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.media.AdaptationConfig",
        null,
        5
    ).apply {
        // All five are optional (true), so an empty structure decodes to an all-default config.
        addElement("initialBandwidthEstimateOverride", true)
        addElement("maxSelectableVideoBitrate", true)
        addElement("allowRebuffering", true)
        addElement("preload", true)
        addElement("qualityStabilityBalance", true)
    }

    override fun deserialize(decoder: Decoder): AdaptationConfig {
        val input = decoder.beginStructure(descriptor)
        var initialBandwidthEstimateOverride: Long? = null
        // Records whether the key appeared at all, because a decoded explicit null and an absent
        // key leave the value as null in both cases.
        var initialBandwidthEstimateOverrideSeen = false
        var maxSelectableVideoBitrate: Int? = null
        var allowRebuffering: Boolean? = null
        var preload: Boolean? = null
        var qualityStabilityBalance: Float? = null

        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    // This is the only nullable element: an explicit null in the input decodes to
                    // null and does not fail.
                    initialBandwidthEstimateOverride = input.decodeNullableSerializableElement(
                        descriptor,
                        index,
                        Long.serializer(),
                        initialBandwidthEstimateOverride
                    )
                    initialBandwidthEstimateOverrideSeen = true
                }
                // Elements 1 to 4 have no seen flags: a local that is still null after the loop
                // means the key was absent, and it is replaced by its default when the result is
                // built.
                1 -> maxSelectableVideoBitrate = input.decodeIntElement(descriptor, index)
                2 -> allowRebuffering = input.decodeBooleanElement(descriptor, index)
                3 -> preload = input.decodeBooleanElement(descriptor, index)
                4 -> qualityStabilityBalance = input.decodeFloatElement(descriptor, index)
                else -> throw UnknownFieldException(index)
            }
        }

        input.endStructure(descriptor)

        // Example: input holding only allowRebuffering=false gives isRebufferingAllowed false,
        // qualityStabilityBalance 0.5f, the constant defaults for bitrate and preload, and a null
        // bandwidth override.
        return AdaptationConfig(
            initialBandwidthEstimateOverride = if (initialBandwidthEstimateOverrideSeen) {
                initialBandwidthEstimateOverride
            } else {
                null
            },
            maxSelectableVideoBitrate = maxSelectableVideoBitrate ?: AdaptationConfig.DEFAULT_MAX_SELECTABLE_VIDEO_BITRATE,
            isRebufferingAllowed = allowRebuffering ?: true,
            preload = preload ?: AdaptationConfig.DEFAULT_PRELOAD,
            qualityStabilityBalance = qualityStabilityBalance ?: 0.5f
        )
    }

    override fun serialize(encoder: Encoder, value: AdaptationConfig) {
        val output = encoder.beginStructure(descriptor)
        // Null is the default here, so the element is written only when the format encodes
        // defaults or an override is set.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.initialBandwidthEstimateOverride != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                0,
                Long.serializer(),
                value.initialBandwidthEstimateOverride
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) ||
            value.maxSelectableVideoBitrate != AdaptationConfig.DEFAULT_MAX_SELECTABLE_VIDEO_BITRATE
        ) {
            output.encodeIntElement(descriptor, 1, value.maxSelectableVideoBitrate)
        }
        // Only false differs from the default true, so true is skipped unless defaults are
        // encoded.
        if (output.shouldEncodeElementDefault(descriptor, 2) || !value.isRebufferingAllowed) {
            output.encodeBooleanElement(descriptor, 2, value.isRebufferingAllowed)
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.preload != AdaptationConfig.DEFAULT_PRELOAD) {
            output.encodeBooleanElement(descriptor, 3, value.preload)
        }
        if (output.shouldEncodeElementDefault(descriptor, 4) ||
            value.qualityStabilityBalance.compareTo(0.5f) != 0
        ) {
            output.encodeFloatElement(descriptor, 4, value.qualityStabilityBalance)
        }
        output.endStructure(descriptor)
    }
}
