/*
 * Converts SourceEvent.MetadataParsed to and from a structure with a metadata element and a string
 * type element. The Metadata value is written and read by whatever serializer the format's
 * serializers module registers contextually for that class, while type is a plain string. Decoding
 * loops over the element indices the format reports and records each one in a bitmask. It fails
 * unless both were seen, so the event is built only from complete input.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.metadata.Metadata
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Custom internal serializer for [SourceEvent.MetadataParsed]. The [Metadata] itself is handled by a
 * contextual serializer.
 */
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object MetadataParsedEventSerializer : KSerializer<SourceEvent.MetadataParsed> {
    /**
     * The element positions set by this builder, 0 for metadata and 1 for type, are the indices
     * used by serialize and deserialize.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.MetadataParsed") {
            element("metadata", ContextualSerializer(Metadata::class).descriptor)
            element<String>("type")
        }

    override fun deserialize(decoder: Decoder): SourceEvent.MetadataParsed {
        // Bit 1 records that metadata was decoded and bit 2 records that type was decoded.
        var seen = 0
        var metadata: Metadata? = null
        var type: String? = null

        decoder.decodeStructure(descriptor) {
            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        metadata = decodeSerializableElement(
                            descriptor,
                            index,
                            ContextualSerializer(Metadata::class),
                            metadata,
                        )
                        seen = seen or 1
                    }

                    1 -> {
                        type = decodeStringElement(descriptor, index)
                        seen = seen or 2
                    }

                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }

        // Both elements are required
        if ((seen and 3) != 3) {
            // If only type was present, seen is 2, seen and 3 is 2, and the thrown exception names
            // metadata as the missing field.
            throwMissingFieldException(seen, 3, descriptor)
        }

        // Both assertions are guaranteed by the mask check, since each bit is set only right after
        // its variable is assigned.
        return SourceEvent.MetadataParsed(
            metadata = metadata!!,
            type = type!!,
        )
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.MetadataParsed) =
        encoder.encodeStructure(descriptor) {
            // Without a contextual Metadata serializer in the encoder's module, this call throws a
            // SerializationException before type is written.
            encodeSerializableElement(descriptor, 0, ContextualSerializer(Metadata::class), value.metadata)
            encodeStringElement(descriptor, 1, value.type)
        }
}
