/*
 * Handles the time-shifted event, which has no fields, as an empty structure in both directions.
 * Serialize only opens and closes the structure. Deserialize reads a single element index,
 * requires it to be the end marker and returns a new event. Any element the format reports causes
 * an unknown-field error instead of being ignored.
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
@Serializer(forClass = PlayerEvent.TimeShifted::class)
internal object TimeShiftedSerializer : KSerializer<PlayerEvent.TimeShifted> {

    override fun deserialize(decoder: Decoder): PlayerEvent.TimeShifted {
        val input = decoder.beginStructure(descriptor)
        val index = input.decodeElementIndex(descriptor)
        // The first index must already be DECODE_DONE; anything else is an element the empty
        // descriptor does not define.
        if (index != CompositeDecoder.DECODE_DONE) throw UnknownFieldException(index)
        input.endStructure(descriptor)
        return PlayerEvent.TimeShifted()
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.TimeShifted) {
        // An empty structure is still written, so the output has the shape the decoder above
        // requires.
        val output = encoder.beginStructure(descriptor)
        output.endStructure(descriptor)
    }
}
