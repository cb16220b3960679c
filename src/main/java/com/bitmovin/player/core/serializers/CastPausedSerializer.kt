/*
 * Encodes the CastPaused event, which carries no data, as an empty structure and builds a fresh
 * CastPaused on decode. The descriptor declares no elements, so DECODE_DONE is the only index
 * decodeElementIndex may validly return.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent.CastPaused
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object CastPausedSerializer : KSerializer<CastPaused> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(CastPaused::class.qualifiedName!!)

    override fun serialize(encoder: Encoder, value: CastPaused) {
        encoder.beginStructure(descriptor)
            .endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): CastPaused {
        // Any element index the decoder reports is rejected, because an empty descriptor has no
        // valid index. endStructure runs only after DECODE_DONE ends the loop.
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

        return CastPaused()
    }
}
