/*
 * Encodes a Metadata object by copying its entries into a list, then writing a MetadataSurrogate
 * of that list plus the start time through the surrogate's serializer.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.metadata.Metadata
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object MetadataSerializer : KSerializer<Metadata> {
    override val descriptor: SerialDescriptor = MetadataSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: Metadata) {
        // Entries are read by index from 0 to length() minus 1. A Metadata with 3 entries yields a
        // 3-element list in index order, and an empty one yields an empty list.
        val entries = mutableListOf<Metadata.Entry>().apply {
            for (i in 0 until value.length()) {
                // The assertion throws if any index below length() returns null.
                add(value[i]!!)
            }
        }
        val metadataSurrogate = MetadataSurrogate(
            entries,
            value.startTime,
        )
        encoder.encodeSerializableValue(MetadataSurrogate.serializer(), metadataSurrogate)
    }

    override fun deserialize(decoder: Decoder): Nothing {
        throw UnsupportedOperationException("Deserializing Metadata not implemented")
    }
}
