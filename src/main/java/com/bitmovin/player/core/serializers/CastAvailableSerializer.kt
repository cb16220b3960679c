/*
 * Encodes the cast-available event, which carries no data, as an empty structure and decodes it
 * back into a fresh event. Decoding reads exactly one element index and accepts only the
 * end-of-structure marker, so any element reported by the format makes it fail.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@OptIn(ExperimentalSerializationApi::class)
@Serializer(forClass = PlayerEvent.CastAvailable::class)
internal object CastAvailableSerializer : KSerializer<PlayerEvent.CastAvailable> {

    override fun deserialize(decoder: Decoder): PlayerEvent.CastAvailable {
        val input = decoder.beginStructure(descriptor)
        val index = input.decodeElementIndex(descriptor)
        // Any element here means the input does not match the empty descriptor. The reported index
        // goes into the exception.
        if (index != CompositeDecoder.DECODE_DONE) throw UnknownFieldException(index)
        input.endStructure(descriptor)
        return PlayerEvent.CastAvailable()
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.CastAvailable) {
        // Opening and closing the structure still writes an empty object, such as {} in JSON,
        // which the decoder above expects.
        val output = encoder.beginStructure(descriptor)
        output.endStructure(descriptor)
    }
}
