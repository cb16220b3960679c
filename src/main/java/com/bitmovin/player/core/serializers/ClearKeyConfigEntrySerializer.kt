/*
 * Converts a ClearKeyConfigEntry to and from a structure with a required string key and an
 * optional, nullable string kid. Deserialize collects elements by descriptor index into a presence
 * mask, but it enforces only key. Serialize always writes key. It writes kid only when kid is
 * non-null or the format asks for defaults, so the round trip stays consistent.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.drm.ClearKeyConfigEntry
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/** The serializer for the [ClearKeyConfigEntry] class. */
internal object ClearKeyConfigEntrySerializer : KSerializer<ClearKeyConfigEntry> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.drm.ClearKeyConfigEntry", null, 2).apply {
            addElement("key")
            // Because kid is optional, the input may leave it out; it then stays null.
            addElement("kid", isOptional = true)
        }

    override fun deserialize(decoder: Decoder): ClearKeyConfigEntry {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Bit 1 marks key and bit 2 marks kid; only bit 1 is checked after the loop.
        var seenElements = 0
        var key: String? = null
        var kid: String? = null
        loop@ while (true) {
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    key = compositeDecoder.decodeStringElement(descriptor, index)
                    seenElements = seenElements or 1
                }
                1 -> {
                    // An explicit null for kid is accepted and gives the same result as leaving it
                    // out.
                    kid = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        index,
                        String.serializer(),
                        kid,
                    )
                    seenElements = seenElements or 2
                }

                else -> throw UnknownFieldException(index)
            }
        }
        compositeDecoder.endStructure(descriptor)
        // A mask of 2 (kid only) fails here, while a mask of 1 or 3 passes.
        if ((seenElements and 1) != 1) {
            throwMissingFieldException(seenElements, 1, descriptor)
        }
        // Key is non-null here because bit 1 is set only after decodeStringElement assigns it.
        return ClearKeyConfigEntry(key!!, kid)
    }

    override fun serialize(encoder: Encoder, value: ClearKeyConfigEntry) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeStringElement(descriptor, 0, value.key)
        // A null kid is skipped unless defaults are requested; reading that output back yields
        // null again.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || value.kid != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.kid)
        }
        compositeEncoder.endStructure(descriptor)
    }
}
