/*
 * Reads and writes a source load event as a structure holding one required element, source. The
 * Source goes through a ContextualSerializer whose fallback is a PolymorphicSerializer. The
 * format's serializers module therefore picks the concrete encoding, and polymorphic handling
 * applies when no contextual serializer is registered. Decoding uses the same index loop and seen
 * check as HttpStatusCodeSerializer.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.source.Source
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object SourceEventLoadSerializer : KSerializer<SourceEvent.Load> {
    /**
     * One element, marked not optional, so input lacking source fails with a missing-field
     * exception.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.Load",
        null,
        1,
    ).apply {
        addElement("source", false)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.Load {
        var source: Source? = null
        // Set to 1 once source has been decoded, and stays 0 for input lacking it.
        var seen = 0

        decoder.decodeStructure(descriptor) {
            loop@while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> {
                        // Decoding and encoding must use the same contextual serializer so that
                        // what serialize writes can be read back here.
                        source = decodeSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()),
                            source,
                        )
                        seen = 1
                    }
                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        if (seen != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }
        // source!! cannot fail here because seen is 1 only after source was assigned.
        return SourceEvent.Load(source!!)
    }

    /**
     * Expression body returning encodeStructure's Unit, and the single element is written on every
     * call.
     */
    override fun serialize(encoder: Encoder, value: SourceEvent.Load) = encoder.encodeStructure(descriptor) {
        encodeSerializableElement(
            descriptor,
            0,
            ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()),
            value.source,
        )
    }
}
