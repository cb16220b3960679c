/*
 * Encodes the Ready event, which holds no fields, as an empty structure and rebuilds a new Ready
 * from one. The descriptor lists no elements, so decoding accepts only an immediate DECODE_DONE.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent.Ready
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object ReadySerializer : KSerializer<Ready> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(Ready::class.qualifiedName!!)

    override fun serialize(encoder: Encoder, value: Ready) {
        encoder.beginStructure(descriptor)
            .endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): Ready {
        // Because an empty descriptor has no valid index, any index the decoder returns throws
        // UnknownFieldException. The structure is ended once DECODE_DONE is read.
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

        return Ready()
    }
}
