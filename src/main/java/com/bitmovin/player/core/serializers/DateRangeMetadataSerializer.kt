/*
 * Encodes date-range metadata by copying each property into a DateRangeMetadataSurrogate and
 * writing that with the surrogate's generated serializer.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.metadata.daterange.DateRangeMetadata
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object DateRangeMetadataSerializer : KSerializer<DateRangeMetadata> {
    override val descriptor: SerialDescriptor = DateRangeMetadataSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): Nothing {
        error("Deserializing DateRangeMetadata not implemented")
    }

    override fun serialize(encoder: Encoder, value: DateRangeMetadata) {
        // Arguments are positional, so their order must match the surrogate's constructor
        // parameters, and swapping two of the same type would still compile but would write values
        // under the wrong names.
        val surrogate = DateRangeMetadataSurrogate(
            value.id,
            value.classLabel,
            value.startDate,
            value.duration,
            value.plannedDuration,
            value.endOnNext,
            value.clientAttributes,
            value.type,
        )
        encoder.encodeSerializableValue(DateRangeMetadataSurrogate.serializer(), surrogate)
    }
}
