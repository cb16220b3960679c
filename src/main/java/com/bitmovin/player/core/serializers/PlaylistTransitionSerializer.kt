/*
 * Serializes the playlist transition event as two Source elements: the previous source at index 0
 * and the next source at index 1. The two elements use different serializers. The from element
 * uses the polymorphic serializer for Source, which relies on subclasses registered with the
 * format. The to element goes through a contextual serializer that prefers a Source serializer
 * from the format's serializers module and falls back to the same polymorphic one. Decode and
 * encode must use the same serializer for each index, or a written value cannot be read back.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.Source
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
@Serializer(forClass = PlayerEvent.PlaylistTransition::class)
internal object PlaylistTransitionSerializer : KSerializer<PlayerEvent.PlaylistTransition> {

    override fun deserialize(decoder: Decoder): PlayerEvent.PlaylistTransition {
        val input = decoder.beginStructure(descriptor)
        var from: Source? = null
        var to: Source? = null
        // one bit per element decoded so far
        var seen = 0
        var decoding = true
        while (decoding) {
            when (val i = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> decoding = false
                // The current value is passed as the previous value. This matters only if the
                // format reports the same index twice.
                0 -> { from = input.decodeSerializableElement(descriptor, 0, PolymorphicSerializer(Source::class), from); seen = seen or 1 }
                1 -> { to = input.decodeSerializableElement(descriptor, 1, ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()), to); seen = seen or 2 }
                else -> throw UnknownFieldException(i)
            }
        }
        input.endStructure(descriptor)
        // Both sources must be present. Seen 2, meaning only the to element was read, fails
        // because 2 and 3 is 2, not 3.
        if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)
        // The non-null assertions hold because the mask check throws whenever either element was
        // not decoded, and both serializers are typed for non-null Source.
        return PlayerEvent.PlaylistTransition(from!!, to!!)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.PlaylistTransition) {
        val output = encoder.beginStructure(descriptor)
        output.encodeSerializableElement(descriptor, 0, PolymorphicSerializer(Source::class), value.from)
        // Must mirror the deserializer's choice for index 1: contextual lookup with a polymorphic
        // fallback.
        output.encodeSerializableElement(descriptor, 1, ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()), value.to)
        output.endStructure(descriptor)
    }
}
