/*
 * Converts a SourceAdaptationConfig to and from a structure with one optional, nullable Float
 * element, bandwidthFractionAvailableToUse. Absence and an explicit null both come back as null.
 * So deserialize needs no presence tracking and simply passes the decoded value to the
 * constructor. Serialize skips a null value unless the format asks for defaults.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.source.SourceAdaptationConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/** The serializer for the [SourceAdaptationConfig] class. */
internal object SourceAdaptationConfigSerializer : KSerializer<SourceAdaptationConfig> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.source.SourceAdaptationConfig",
        null,
        1,
    ).apply {
        // Because the element is optional, the input may leave it out without an error.
        addElement("bandwidthFractionAvailableToUse", isOptional = true)
    }

    override fun deserialize(decoder: Decoder): SourceAdaptationConfig {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Starting at null makes a missing element yield null.
        var bandwidthFractionAvailableToUse: Float? = null
        loop@ while (true) {
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 ->
                    bandwidthFractionAvailableToUse = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        index,
                        Float.serializer(),
                        bandwidthFractionAvailableToUse,
                    )

                else -> throw UnknownFieldException(index)
            }
        }
        compositeDecoder.endStructure(descriptor)
        // The constructor receives null whenever the element was missing or null.
        return SourceAdaptationConfig(bandwidthFractionAvailableToUse)
    }

    override fun serialize(encoder: Encoder, value: SourceAdaptationConfig) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // The element is written when it is non-null, or when defaults are requested, in which
        // case null is written explicitly.
        if (compositeEncoder.shouldEncodeElementDefault(
                descriptor,
                0,
            ) || value.bandwidthFractionAvailableToUse != null
        ) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                0,
                Float.serializer(),
                value.bandwidthFractionAvailableToUse,
            )
        }
        compositeEncoder.endStructure(descriptor)
    }
}
