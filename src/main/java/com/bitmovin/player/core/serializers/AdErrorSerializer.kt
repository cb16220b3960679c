/*
 * Converts the player's AdError event to and from a four-element structure with
 * kotlinx.serialization: adItem, code, message and an optional adConfig. serialize writes the
 * elements by index in descriptor order. deserialize reads them back in whatever order the decoder
 * yields and records each seen index in a bit mask. The first three elements are required on
 * decode, while a missing adConfig becomes null. AdItem and AdConfig go through contextual
 * serializers, so the format's serializers module decides their encoded shape.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.AdConfig
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.event.PlayerEvent.AdError
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * The opt-ins are needed because throwMissingFieldException is internal API and the serializer
 * constructors used below are experimental API.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object AdErrorSerializer : KSerializer<AdError> {
    /**
     * Element order fixes the indexes 0 to 3 that serialize and deserialize hard-code. Reordering
     * elements here without changing those indexes would put values under the wrong names.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(AdError::class.qualifiedName!!) {
        // There is no fallback serializer, so the format's serializers module must register an
        // AdItem serializer contextually, or encoding and decoding fail.
        element("adItem", ContextualSerializer(AdItem::class, null, emptyArray()).descriptor)
        element<Int>("code")
        element<String?>("message")
        // Marked optional so input without adConfig still decodes. When no AdConfig serializer is
        // registered contextually, lookup falls back to a nullable polymorphic serializer, which
        // needs the concrete AdConfig subclasses registered polymorphically.
        element(
            "adConfig",
            ContextualSerializer(AdConfig::class, PolymorphicSerializer(AdConfig::class).nullable as KSerializer<AdConfig>, emptyArray()).descriptor,
            isOptional = true
        )
    }

    override fun serialize(encoder: Encoder, value: AdError) {
        with(encoder) {
            val compositeOutput = beginStructure(descriptor)
            with(compositeOutput) {
                // adItem takes the nullable path, so a null item is written as an explicit null
                // element rather than skipped.
                encodeNullableSerializableElement(descriptor, 0, ContextualSerializer(AdItem::class, null, emptyArray()), value.adItem)
                encodeIntElement(descriptor, 1, value.code)
                encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.message)
                // A null adConfig is skipped unless the format asks for defaults to be encoded,
                // for example Json with encodeDefaults. Otherwise a null config leaves no key in
                // the output.
                if (shouldEncodeElementDefault(descriptor, 3) || value.adConfig != null)
                    encodeNullableSerializableElement(
                        descriptor,
                        3,
                        ContextualSerializer(AdConfig::class, PolymorphicSerializer(AdConfig::class).nullable as KSerializer<AdConfig>, emptyArray()),
                        value.adConfig
                    )
            }
            // Closes the structure only after all element writes; it must pair with the
            // beginStructure call above.
            compositeOutput.endStructure(descriptor)
        }
    }

    /**
     * Collects elements into locals and builds AdError only after the structure is closed, so
     * missing required elements can be reported by their descriptor names.
     */
    override fun deserialize(decoder: Decoder): AdError {
        var adItem: AdItem? = null
        var code = 0
        var message: String? = null
        var adConfig: AdConfig? = null
        // One bit per element index: bit 0 adItem, bit 1 code, bit 2 message, bit 3 adConfig. A
        // repeated element sets the same bit again, so duplicates are not rejected here.
        var decoded = 0b0000
        with(decoder) {
            val compositeInput = beginStructure(descriptor)
            with(compositeInput) {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> {
                            adItem = decodeNullableSerializableElement(descriptor, index, ContextualSerializer(AdItem::class, null, emptyArray()), adItem)
                            decoded = decoded or 0b0001
                        }
                        1 -> {
                            code = decodeIntElement(descriptor, index)
                            decoded = decoded or 0b0010
                        }
                        2 -> {
                            message = decodeNullableSerializableElement(descriptor, index, String.serializer(), message)
                            decoded = decoded or 0b0100
                        }
                        3 -> {
                            adConfig = decodeNullableSerializableElement(
                                descriptor,
                                index,
                                ContextualSerializer(AdConfig::class, PolymorphicSerializer(AdConfig::class).nullable as KSerializer<AdConfig>, emptyArray()),
                                adConfig
                            )
                            decoded = decoded or 0b1000
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            compositeInput.endStructure(descriptor)
        }

        // Only bits 0 to 2 are required. Example: input with adItem and code but no message gives
        // decoded 0b0011. Masking with 0b0111 leaves 0b0011, which is not 0b0111, so this throws a
        // missing-field error naming message.
        if (decoded and 0b0111 != 0b0111) throwMissingFieldException(decoded, 0b0111, descriptor)

        // adConfig is kept only when bit 3 was set; an explicit null in the input also yields
        // null.
        return AdError(adItem, code, message, adConfig.takeIf { decoded and 0b1000 != 0 })
    }
}
