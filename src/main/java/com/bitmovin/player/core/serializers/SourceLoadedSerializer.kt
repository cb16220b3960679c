/*
 * Serializes a source-loaded event as a single element that holds the source. The source goes
 * through a contextual serializer with a polymorphic fallback: a serializer registered in the
 * module for Source is preferred, and otherwise the concrete subtype is resolved polymorphically.
 * Decoding accepts only index 0, tracks whether that element arrived, and fails when it did not.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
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

internal object SourceLoadedSerializer : KSerializer<SourceEvent.Loaded> {
    @OptIn(ExperimentalSerializationApi::class)
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(SourceEvent.Loaded::class.qualifiedName!!) {
        element<Source>("source")
    }

    @OptIn(ExperimentalSerializationApi::class)
    override fun serialize(encoder: Encoder, value: SourceEvent.Loaded) = encoder.encodeStructure(descriptor) {
        // Encoding and decoding each build their own identical contextual serializer, so any
        // change to the fallback has to be made in both places.
        encodeSerializableElement(
            descriptor = descriptor,
            index = 0,
            serializer = ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()),
            value = value.source,
        )
    }

    @OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
    override fun deserialize(decoder: Decoder): SourceEvent.Loaded = decoder.decodeStructure(descriptor) {
        var source: Source? = null
        // bit mask of the elements that were decoded
        var seen = 0
        while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                0 -> {
                    source = decodeSerializableElement(
                        descriptor,
                        index,
                        ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()),
                        source,
                    )
                    // With only one element the mask has just bit 1, so plain assignment gives the
                    // same result as or-ing, even when the element repeats.
                    seen = 1
                }
                CompositeDecoder.DECODE_DONE -> break
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        // If the input ends without a source element, seen stays 0 and the exception reports
        // source as missing.
        if (seen != 1) throwMissingFieldException(seen, 1, descriptor)

        SourceEvent.Loaded(source = requireNotNull(source))
    }
}
