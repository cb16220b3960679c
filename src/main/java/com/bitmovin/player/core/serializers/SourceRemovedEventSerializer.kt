/*
 * Converts PlayerEvent.SourceRemoved to and from a structure with a source element and an integer
 * index element. The source is resolved through a contextual serializer that looks for a Source
 * serializer in the format's serializers module and, if none is registered, uses polymorphic
 * serialization of Source instead. Decoding gathers elements in any order, marks each in a
 * bitmask, and rejects input lacking either element before the event is created.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.Source
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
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
 * Custom internal serializer for [PlayerEvent.SourceRemoved]. The [Source] is handled by a
 * contextual serializer that falls back to polymorphic serialization.
 */
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object SourceRemovedEventSerializer : KSerializer<PlayerEvent.SourceRemoved> {
    /**
     * Element 0 is source and element 1 is the integer index, and serialize and deserialize use
     * these positions.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.SourceRemoved") {
            element(
                "source",
                ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()).descriptor,
            )
            element<Int>("index")
        }

    override fun deserialize(decoder: Decoder): PlayerEvent.SourceRemoved {
        // Bit 1 marks source and bit 2 marks index.
        var seen = 0
        var source: Source? = null
        // index starts at 0 because it is a non-null Int, but the mask check below, not this
        // default, is what guarantees a decoded value.
        var index = 0

        decoder.decodeStructure(descriptor) {
            loop@ while (true) {
                // currentIndex is named apart from the index field to avoid shadowing the decoded
                // value.
                when (val currentIndex = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        source = decodeSerializableElement(
                            descriptor,
                            currentIndex,
                            ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()),
                            source,
                        )
                        seen = seen or 1
                    }

                    1 -> {
                        index = decodeIntElement(descriptor, currentIndex)
                        seen = seen or 2
                    }

                    else -> throw SerializationException("An unknown field for index $currentIndex")
                }
            }
        }

        // Both elements are required
        if ((seen and 3) != 3) {
            // If only source was decoded, seen is 1, seen and 3 is 1, and the exception reports
            // index as missing, so the default 0 is never used.
            throwMissingFieldException(seen, 3, descriptor)
        }

        return PlayerEvent.SourceRemoved(
            source = source!!,
            index = index,
        )
    }

    /**
     * Writes source first and then index, matching the descriptor positions 0 and 1.
     */
    override fun serialize(encoder: Encoder, value: PlayerEvent.SourceRemoved) =
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()),
                value.source,
            )
            encodeIntElement(descriptor, 1, value.index)
        }
}
