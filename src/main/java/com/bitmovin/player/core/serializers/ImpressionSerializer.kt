/*
 * Converts the Impression event to and from a structure with one required element, data, holding
 * ImpressionData. ContextualSerializer is given no fallback, so an ImpressionData serializer must
 * be registered in the format's serializers module. If none is registered, encoding or decoding
 * this element fails with a SerializationException. The descriptor takes the element's descriptor
 * from that same contextual serializer.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.data.ImpressionData
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
@Serializer(forClass = PlayerEvent.Impression::class)
object ImpressionSerializer : KSerializer<PlayerEvent.Impression> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Impression") {
            element("data", ContextualSerializer(ImpressionData::class, null, emptyArray()).descriptor)
        }

    override fun deserialize(decoder: Decoder): PlayerEvent.Impression {
        var data: ImpressionData? = null
        // Becomes 1 once data is decoded; there is no other bit.
        var seen = 0
        decoder.decodeStructure(descriptor) {
            while (true) {
                // Index 0 is data; anything else except DECODE_DONE throws UnknownFieldException.
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> {
                        data = decodeSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(ImpressionData::class, null, emptyArray()),
                            data,
                        )
                        seen = seen or 1
                    }
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // With a single required element, any value but 1 means data was absent. For example,
        // empty input leaves seen at 0 and throws.
        if (seen != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }
        // seen being 1 means data was decoded, so the non-null assertion holds.
        return PlayerEvent.Impression(data!!)
    }

    /**
     * Writes data unconditionally, since decoding requires it.
     */
    override fun serialize(encoder: Encoder, value: PlayerEvent.Impression) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(ImpressionData::class, null, emptyArray()),
                value.data,
            )
        }
    }
}
