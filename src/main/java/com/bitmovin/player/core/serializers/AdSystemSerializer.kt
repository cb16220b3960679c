/*
 * Converts an AdSystem to and from a structure with a required string name and a required but
 * nullable string version. Deserialize reads elements by descriptor index and sets a bit in a mask
 * for each one found. It fails unless both bits are set, then builds the result. Serialize writes
 * both elements unconditionally.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.vast.AdSystem
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/** The serializer for the [AdSystem] class. */
internal object AdSystemSerializer : KSerializer<AdSystem> {
    /**
     * Index 0 is name and index 1 is version; the reads and writes below use these same indexes.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.advertising.vast.AdSystem", null, 2).apply {
            addElement("name")
            addElement("version")
        }

    override fun deserialize(decoder: Decoder): AdSystem {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Bit 1 stands for name and bit 2 for version.
        var seenElements = 0
        var name: String? = null
        var version: String? = null
        loop@ while (true) {
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    // Name is read as a non-nullable String, unlike version.
                    name = compositeDecoder.decodeStringElement(descriptor, index)
                    seenElements = seenElements or 1
                }
                1 -> {
                    version = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        index,
                        String.serializer(),
                        version,
                    )
                    // Setting this bit records that version was present even when its value was
                    // null.
                    seenElements = seenElements or 2
                }

                else -> throw UnknownFieldException(index)
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Both elements are required, even though the version may be null
        if ((seenElements and 3) != 3) {
            throwMissingFieldException(seenElements, 3, descriptor)
        }
        // Name is non-null at this point, because bit 1 is set only right after a string is
        // assigned to it and the mask check has passed.
        return AdSystem(name!!, version)
    }

    override fun serialize(encoder: Encoder, value: AdSystem) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeStringElement(descriptor, 0, value.name)
        // Version is written even when null, which keeps the element present for the
        // required-field check.
        compositeEncoder.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.version)
        compositeEncoder.endStructure(descriptor)
    }
}
