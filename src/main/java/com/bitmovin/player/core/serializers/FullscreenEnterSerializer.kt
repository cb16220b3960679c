/*
 * Serializes the FullscreenEnter event, which has no properties, as a structure with no elements
 * and recreates it with its no-argument constructor. Decoding succeeds only when the decoder
 * reports DECODE_DONE straight away.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent.FullscreenEnter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object FullscreenEnterSerializer : KSerializer<FullscreenEnter> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(FullscreenEnter::class.qualifiedName!!)

    override fun serialize(encoder: Encoder, value: FullscreenEnter) {
        encoder.beginStructure(descriptor)
            .endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): FullscreenEnter {
        // Any reported element index is an error here, because the empty descriptor defines none.
        // endStructure is reached only after DECODE_DONE breaks the loop.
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

        return FullscreenEnter()
    }
}
