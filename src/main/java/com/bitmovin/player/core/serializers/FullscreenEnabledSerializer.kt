/*
 * Writes the data-free FullscreenEnabled event as an empty structure and returns a new
 * FullscreenEnabled when reading one back. Because the descriptor has no elements, the decode loop
 * accepts nothing but DECODE_DONE.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent.FullscreenEnabled
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object FullscreenEnabledSerializer : KSerializer<FullscreenEnabled> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(FullscreenEnabled::class.qualifiedName!!)

    override fun serialize(encoder: Encoder, value: FullscreenEnabled) {
        encoder.beginStructure(descriptor)
            .endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): FullscreenEnabled {
        // Every element index from the decoder raises UnknownFieldException, since no index exists
        // in an empty descriptor. The structure is closed only once the loop has seen DECODE_DONE.
        decoder.beginStructure(descriptor).run {
            while (true) {
                val index = decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(index)
                }
            }
            endStructure(descriptor)
        }

        return FullscreenEnabled()
    }
}
