/*
 * Round-trips the fullscreen-disabled event as a structure with no elements. Encoding opens and
 * closes an empty structure. Decoding asks for one element index and accepts nothing but the end
 * marker before returning a new event. Input carrying any element, such as a stray key in a format
 * that reports it, therefore throws.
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
@Serializer(forClass = PlayerEvent.FullscreenDisabled::class)
internal object FullscreenDisabledSerializer : KSerializer<PlayerEvent.FullscreenDisabled> {

    override fun deserialize(decoder: Decoder): PlayerEvent.FullscreenDisabled {
        val input = decoder.beginStructure(descriptor)
        val index = input.decodeElementIndex(descriptor)
        // Only DECODE_DONE is valid because the descriptor has no elements; any other index is
        // rejected with that index attached.
        if (index != CompositeDecoder.DECODE_DONE) throw UnknownFieldException(index)
        input.endStructure(descriptor)
        return PlayerEvent.FullscreenDisabled()
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.FullscreenDisabled) {
        // Nothing is written between begin and end, matching the single end-marker check in
        // deserialize.
        val output = encoder.beginStructure(descriptor)
        output.endStructure(descriptor)
    }
}
