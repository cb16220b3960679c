/*
 * Converts the ad-click player event to and from any kotlinx format as a structure with one
 * nullable string element, the click-through URL. The element layout comes from the descriptor
 * that the @Serializer annotation generates for the event class. Both methods address that element
 * as index 0, so they must keep agreeing on it. Decoding requires the key to be present even
 * though its value may be null.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
@Serializer(forClass = PlayerEvent.AdClicked::class)
internal object AdClickedSerializer : KSerializer<PlayerEvent.AdClicked> {

    override fun deserialize(decoder: Decoder): PlayerEvent.AdClicked {
        val input = decoder.beginStructure(descriptor)
        var clickThroughUrl: String? = null
        // one bit per element decoded so far
        var seen = 0
        var decoding = true
        while (decoding) {
            when (val i = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> decoding = false
                // An explicit null still sets the bit, so {"clickThroughUrl": null} decodes. An
                // object that lacks the key leaves seen at 0.
                0 -> { clickThroughUrl = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), clickThroughUrl); seen = seen or 1 }
                else -> throw UnknownFieldException(i)
            }
        }
        input.endStructure(descriptor)
        // Mask 1 covers the single element. With seen still 0, the library throws a missing-field
        // error for clickThroughUrl instead of building an event with a null URL.
        if (seen != 1) throwMissingFieldException(seen, 1, descriptor)
        return PlayerEvent.AdClicked(clickThroughUrl)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AdClicked) {
        val output = encoder.beginStructure(descriptor)
        // Writes the element even when the URL is null, so encoded output always carries the key
        // that the decoder above insists on.
        output.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.clickThroughUrl)
        output.endStructure(descriptor)
    }
}
