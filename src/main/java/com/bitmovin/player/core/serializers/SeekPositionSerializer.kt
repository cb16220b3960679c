/*
 * Converts SeekPosition to and from a structure with a required source and a required time. The
 * source goes through a ContextualSerializer that first looks in the format's SerializersModule
 * for a Source serializer. If none is found, it falls back to PolymorphicSerializer, which picks
 * the concrete Source subclass from the registered polymorphic serializers. Decoding collects both
 * elements in any order, marks them in a bitmask and rejects input that lacks either one. Encoding
 * always writes both.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.data.SeekPosition
import com.bitmovin.player.api.source.Source
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object SeekPositionSerializer : KSerializer<SeekPosition> {

    override val descriptor = buildClassSerialDescriptor(
        serialName = "com.bitmovin.player.api.event.data.SeekPosition",
    ) {
        // This descriptor carries the same contextual class and fallback as the serializers built
        // in deserialize and serialize, so all three must be changed together.
        element(
            elementName = "source",
            descriptor = ContextualSerializer(
                Source::class,
                PolymorphicSerializer(Source::class),
                emptyArray(),
            ).descriptor,
            isOptional = false,
        )
        element<Double>(
            elementName = "time",
            isOptional = false,
        )
    }

    override fun deserialize(decoder: Decoder): SeekPosition {
        var _source: Source? = null
        // This 0.0 never reaches the result, because a missing time leaves bit 2 clear and the
        // check below throws first.
        var _time: Double = 0.0
        var seen = 0
        decoder.decodeStructure(descriptor) {
            while (true) {
                // Only index 0 (source) and index 1 (time) are accepted, and any other index
                // raises UnknownFieldException. A repeated key overwrites the earlier value.
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        _source = decodeSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(
                                Source::class,
                                PolymorphicSerializer(Source::class),
                                emptyArray(),
                            ),
                            _source,
                        )
                        seen = seen or 1
                    }
                    1 -> {
                        _time = decodeDoubleElement(descriptor, 1)
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Example: input holding only time gives seen = 2, so 2 and 3 = 2 and a missing-field
        // error naming source is thrown.
        if ((seen and 3) != 3) {
            throwMissingFieldException(seen, 3, descriptor)
        }
        return SeekPosition(
            _source!!,
            _time,
        )
    }

    @OptIn(ExperimentalSerializationApi::class)
    override fun serialize(encoder: Encoder, value: SeekPosition) {
        val source = value.source
        val time = value.time
        encoder.encodeStructure(descriptor) {
            // When the polymorphic fallback is used, encoding a Source subclass that is not
            // registered in the module fails with an exception.
            encodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(
                    Source::class,
                    PolymorphicSerializer(Source::class),
                    emptyArray(),
                ),
                source,
            )
            encodeDoubleElement(descriptor, 1, time)
        }
    }
}
