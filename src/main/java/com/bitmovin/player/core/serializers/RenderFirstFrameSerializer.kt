// The serialization plugin's internal helpers are used directly.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object RenderFirstFrameSerializer : KSerializer<PlayerEvent.RenderFirstFrame> {
    /**
     * A descriptor with no elements: this event serializes as an empty structure.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.RenderFirstFrame", null, 0)
    override fun serialize(encoder: Encoder, value: PlayerEvent.RenderFirstFrame) {
        val serialDesc = descriptor // the current descriptor
        // Beginning and ending at once writes the empty structure that stands for the event.
        encoder.beginStructure(serialDesc).endStructure(serialDesc)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.RenderFirstFrame {
        val serialDesc = descriptor // the current descriptor
        val dec = decoder.beginStructure(serialDesc)
        while (true) {
            // Any element index is unexpected because the descriptor lists none, and only
            // DECODE_DONE leaves the loop.
            val index = dec.decodeElementIndex(serialDesc)
            @Suppress("UNUSED_VALUE")
            when (index) {
                CompositeDecoder.DECODE_DONE -> break
                else -> throw UnknownFieldException(index)
            }
        }
        dec.endStructure(serialDesc)
        // A new event is built from no input data once the structure has been closed.
        return PlayerEvent.RenderFirstFrame()
    }
}
