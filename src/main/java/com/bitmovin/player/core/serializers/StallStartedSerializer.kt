/*
 * Writes PlayerEvent.StallStarted as an empty structure and reads it back by building a fresh
 * instance. The descriptor declares zero elements, so serialize opens and closes a structure with
 * nothing inside. deserialize accepts only a structure in which the decoder reports no element
 * indices.
 */
@file:OptIn(InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object StallStartedSerializer : KSerializer<PlayerEvent.StallStarted> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.StallStarted", null, 0)

    override fun serialize(encoder: Encoder, value: PlayerEvent.StallStarted): Unit =
        encoder.encodeStructure(descriptor) {
        }

    override fun deserialize(decoder: Decoder): PlayerEvent.StallStarted =
        decoder.decodeStructure(descriptor) {
            while (true) {
                // Any index the decoder reports throws UnknownFieldException, because no element
                // is declared.
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE ->
                        break
                    else -> throw UnknownFieldException(index)
                }
            }
            // Nothing is read from the input. The event is built with its no-argument constructor
            // and returned as the block's result.
            PlayerEvent.StallStarted()
        }
}
