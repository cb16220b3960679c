/*
 * Reads and writes VR configuration as a structure of six optional elements. Decoding fills in a
 * default for any absent element, and encoding omits elements equal to those defaults unless the
 * format asks for defaults. The default values appear twice, in deserialize's fallbacks and in
 * serialize's comparisons, so changing one without the other makes round trips lose or alter
 * values. The viewing window goes through a ContextualSerializer with no fallback, so the format's
 * module must register a serializer for VrViewingWindowConfig.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.vr.VrConfig
import com.bitmovin.player.api.vr.VrContentType
import com.bitmovin.player.api.vr.VrViewingWindowConfig
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object VrConfigSerializer : KSerializer<VrConfig> {
    /**
     * Every element is added with optional set to true, so decoders accept input that lacks any of
     * them.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.vr.VrConfig",
        null,
        6,
    ).apply {
        addElement("contentType", true)
        addElement("stereo", true)
        addElement("startPosition", true)
        addElement("viewingDirectionChangeEventInterval", true)
        addElement("viewingDirectionChangeThreshold", true)
        addElement("viewingWindow", true)
    }

    @Suppress("CyclomaticComplexMethod")
    override fun deserialize(decoder: Decoder): VrConfig {
        var vrContentType: VrContentType? = null
        // An explicitly decoded null content type is kept; only a missing one falls back to the default
        var vrContentTypeDecoded = false
        // These are nullable so that null means the element was absent, which lets the fallbacks
        // at the end apply.
        var stereo: Boolean? = null
        var startPosition: Double? = null
        var viewingDirectionChangeEventInterval: Double? = null
        var viewingDirectionChangeThreshold: Double? = null
        var viewingWindow: VrViewingWindowConfig? = null

        decoder.decodeStructure(descriptor) {
            loop@while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> {
                        // Decoded as nullable, so an explicit null yields a null content type
                        // rather than an error.
                        vrContentType = decodeNullableSerializableElement(
                            descriptor,
                            0,
                            VrContentType.serializer(),
                            vrContentType,
                        )
                        vrContentTypeDecoded = true
                    }
                    // Primitive elements are read directly, and if the decoder yields the same
                    // index twice the later value overwrites the earlier one.
                    1 -> stereo = decodeBooleanElement(descriptor, 1)
                    2 -> startPosition = decodeDoubleElement(descriptor, 2)
                    3 -> viewingDirectionChangeEventInterval = decodeDoubleElement(descriptor, 3)
                    4 -> viewingDirectionChangeThreshold = decodeDoubleElement(descriptor, 4)
                    // The previous value is passed in, and this fails if no contextual serializer
                    // for VrViewingWindowConfig is registered.
                    5 -> viewingWindow = decodeSerializableElement(
                        descriptor,
                        5,
                        ContextualSerializer(VrViewingWindowConfig::class, null, emptyArray()),
                        viewingWindow,
                    )
                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        // For example, input containing only stereo set to true gives content type None, stereo
        // true, start position 0.0, interval 0.25, threshold 5.0 and a default viewing window.
        return VrConfig(
            vrContentType = if (vrContentTypeDecoded) vrContentType else VrContentType.None,
            stereo = stereo ?: false,
            startPosition = startPosition ?: 0.0,
            viewingDirectionChangeEventInterval = viewingDirectionChangeEventInterval ?: 0.25,
            viewingDirectionChangeThreshold = viewingDirectionChangeThreshold ?: 5.0,
            viewingWindow = viewingWindow ?: VrViewingWindowConfig(),
        )
    }

    override fun serialize(encoder: Encoder, value: VrConfig) {
        encoder.encodeStructure(descriptor) {
            // Each element is written when the format asks for defaults or the value differs from
            // the default deserialize would supply, so a null content type differs from None and
            // is written as null.
            if (shouldEncodeElementDefault(descriptor, 0) || value.vrContentType != VrContentType.None) {
                encodeNullableSerializableElement(descriptor, 0, VrContentType.serializer(), value.vrContentType)
            }
            if (shouldEncodeElementDefault(descriptor, 1) || value.stereo) {
                encodeBooleanElement(descriptor, 1, value.stereo)
            }
            // compareTo on Doubles treats -0.0 as different from 0.0 and NaN as equal to itself,
            // so -0.0 is written and a NaN default would be omitted.
            if (shouldEncodeElementDefault(descriptor, 2) || value.startPosition.compareTo(0.0) != 0) {
                encodeDoubleElement(descriptor, 2, value.startPosition)
            }
            if (shouldEncodeElementDefault(descriptor, 3) ||
                value.viewingDirectionChangeEventInterval.compareTo(0.25) != 0
            ) {
                encodeDoubleElement(descriptor, 3, value.viewingDirectionChangeEventInterval)
            }
            if (shouldEncodeElementDefault(descriptor, 4) || value.viewingDirectionChangeThreshold.compareTo(5.0) != 0) {
                encodeDoubleElement(descriptor, 4, value.viewingDirectionChangeThreshold)
            }
            // Compares against a freshly built default window through VrViewingWindowConfig's
            // equals, and that equality alone decides whether the window is written.
            if (shouldEncodeElementDefault(descriptor, 5) || value.viewingWindow != VrViewingWindowConfig()) {
                encodeSerializableElement(
                    descriptor,
                    5,
                    ContextualSerializer(VrViewingWindowConfig::class, null, emptyArray()),
                    value.viewingWindow,
                )
            }
        }
    }
}
