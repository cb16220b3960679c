/*
 * Converts the window-exceeded player event, which carries no data, to and from an empty
 * structure. Any element index the decoder returns is rejected, and encoding writes just the
 * opening and closing of the structure.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object DvrWindowExceededSerializer : KSerializer<PlayerEvent.DvrWindowExceeded> {

    /**
     * The descriptor has no elements, so every index other than DECODE_DONE counts as unknown.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.DvrWindowExceeded")

    override fun deserialize(decoder: Decoder): PlayerEvent.DvrWindowExceeded {
        decoder.beginStructure(descriptor).also { compositeDecoder ->
            loop@ while (true) {
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    // The loop runs only until the decoder reports the end, so an empty structure
                    // yields a fresh event.
                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> throw UnknownFieldException(index)
                }
            }
        }.endStructure(descriptor)
        return PlayerEvent.DvrWindowExceeded()
    }

    /**
     * The value is ignored because the event has no fields to write.
     */
    override fun serialize(encoder: Encoder, value: PlayerEvent.DvrWindowExceeded) {
        val compositeEncoder =
            encoder.beginStructure(descriptor)
        compositeEncoder.endStructure(descriptor)
    }
}
