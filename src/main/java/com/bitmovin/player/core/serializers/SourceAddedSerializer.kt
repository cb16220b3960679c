/*
 * Converts the SourceAdded event to and from two required elements: the Source and its Int index.
 * Source goes through a ContextualSerializer, which uses a serializer registered for Source in the
 * format's SerializersModule when one exists. Otherwise it falls back to polymorphic
 * serialization, which needs the concrete Source subclasses to be registered. Reading tracks both
 * elements in a bit mask and fails if either is absent. Writing emits both in index order with the
 * same serializer, so written output decodes back to the same structure.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object SourceAddedSerializer : KSerializer<PlayerEvent.SourceAdded> {

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.SourceAdded",
        null,
        2
    ).apply {
        addElement("source", false)
        // Both elements are non-optional, so each one must appear in the input.
        addElement("index", false)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.SourceAdded {
        val input = decoder.beginStructure(descriptor)
        // Bit mask of the elements read so far
        var seen = 0
        var source: Source? = null
        var index: Int? = null

        loop@ while (true) {
            // The loop variable is named i because index already names the decoded event field.
            when (val i = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    source = input.decodeSerializableElement(
                        descriptor,
                        i,
                        ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()),
                        source
                    )
                    seen = seen or 1
                }
                1 -> {
                    index = input.decodeIntElement(descriptor, i)
                    seen = seen or 2
                }
                else -> throw UnknownFieldException(i)
            }
        }

        input.endStructure(descriptor)
        // Example: input holding only "index" leaves seen at 2, and 2 and 3 gives 2, so the call
        // throws for the missing "source".
        if (3 != (seen and 3)) {
            throwMissingFieldException(seen, 3, descriptor)
        }
        return PlayerEvent.SourceAdded(source = source!!, index = index!!)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.SourceAdded) {
        val output = encoder.beginStructure(descriptor)
        // This must be the same contextual serializer that deserialize uses, or the written form
        // will not decode back.
        output.encodeSerializableElement(
            descriptor,
            0,
            ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()),
            value.source
        )
        output.encodeIntElement(descriptor, 1, value.index)
        output.endStructure(descriptor)
    }
}
