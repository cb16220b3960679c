/*
 * Reads and writes the experimental bandwidth meter settings as a structure of three optional
 * elements, keyed by the names in its descriptor. deserialize walks the elements the decoder
 * reports, records which ones appeared and fills each absent one with a fixed default. serialize
 * omits an element whose value equals that same default unless the format asks for defaults. The
 * defaults in both methods must therefore stay identical, or a value equal to one side's default
 * would be dropped on write and come back different on read.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.BandwidthEstimationMode
import com.bitmovin.player.api.BandwidthMeterType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object BandwidthMeterExperimentalSerializer : KSerializer<BandwidthMeterType.Experimental> {
    /**
     * Element order sets the indices 0, 1 and 2 that both methods use in their when branches, bit
     * masks and encode calls, so reordering or inserting an element means changing all three
     * together.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "com.bitmovin.player.api.BandwidthMeterType.Experimental",
        elementsCount = 3,
    ).apply {
        addElement(
            name = "bandwidthEstimationMode",
            optional = true,
        )
        addElement(
            name = "minBytesTransferred",
            optional = true,
        )
        addElement(
            name = "usePreloadHintsForBandwidthEstimation",
            optional = true,
        )
    }

    override fun deserialize(decoder: Decoder): BandwidthMeterType.Experimental {
        // Bit n is set once element n has been read; unset elements fall back to their defaults.
        var seenElements = 0
        var bandwidthEstimationMode: BandwidthEstimationMode? = null
        var minBytesTransferred = 0L
        var usePreloadHints = false
        val descriptor: SerialDescriptor = descriptor
        val decoder = decoder.beginStructure(descriptor)
        loop@ while (true) {
            // The decoder returns -1 once the structure has no more elements; any other index
            // outside 0..2 aborts decoding with UnknownFieldException.
            val index = decoder.decodeElementIndex(descriptor)
            when (index) {
                -1 -> break@loop
                0 -> {
                    // The polymorphic serializer picks the concrete BandwidthEstimationMode
                    // subclass through the format's serializers module, so each subclass that may
                    // appear must be registered there.
                    bandwidthEstimationMode = decoder.decodeSerializableElement(
                        descriptor,
                        0,
                        PolymorphicSerializer(BandwidthEstimationMode::class),
                        bandwidthEstimationMode,
                    )
                    seenElements = seenElements or 0x1
                }
                1 -> {
                    minBytesTransferred = decoder.decodeLongElement(descriptor, 1)
                    seenElements = seenElements or 0x2
                }
                2 -> {
                    usePreloadHints = decoder.decodeBooleanElement(descriptor, 2)
                    seenElements = seenElements or 0x4
                }
                else -> throw UnknownFieldException(index)
            }
        }
        @Suppress("KotlinConstantConditions", "UNCHECKED_CAST")
        decoder.endStructure(descriptor)
        // For example, input holding only minBytesTransferred sets just bit 0x2, so the mode
        // becomes a new SlidingPercentile, the byte count comes from the input and preload hints
        // stay false; the !! is reached only when bit 0x1 shows the mode was assigned.
        return BandwidthMeterType.Experimental(
            bandwidthEstimationMode = if ((seenElements and 0x1) == 0) BandwidthEstimationMode.SlidingPercentile() else bandwidthEstimationMode!!,
            minBytesTransferred = if ((seenElements and 0x2) == 0) 524_288L else minBytesTransferred,
            usePreloadHintsForBandwidthEstimation = if ((seenElements and 0x4) == 0) false else usePreloadHints,
        )
    }

    override fun serialize(encoder: Encoder, value: BandwidthMeterType.Experimental) {
        val descriptor: SerialDescriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        // The mode is written when the format encodes defaults or when it is not equal, by equals,
        // to a freshly built SlidingPercentile.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.bandwidthEstimationMode != BandwidthEstimationMode.SlidingPercentile()) {
            output.encodeSerializableElement(
                descriptor,
                0,
                PolymorphicSerializer(BandwidthEstimationMode::class),
                value.bandwidthEstimationMode,
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.minBytesTransferred != 524_288L) {
            output.encodeLongElement(
                descriptor,
                1,
                value.minBytesTransferred,
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.usePreloadHintsForBandwidthEstimation) {
            output.encodeBooleanElement(
                descriptor,
                2,
                value.usePreloadHintsForBandwidthEstimation,
            )
        }
        output.endStructure(descriptor)
    }
}
