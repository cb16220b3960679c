/*
 * Serializes PlayerEvent.Muted, which carries no properties, as an empty structure. The descriptor
 * declares zero elements, and serialize writes only the structure's begin and end markers.
 * Decoding expects the first element index to be DECODE_DONE and returns a new Muted instance.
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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object PlayerEventMutedSerializer : KSerializer<PlayerEvent.Muted> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Muted", null, 0)

    override fun serialize(encoder: Encoder, value: PlayerEvent.Muted) =
        encoder.beginStructure(descriptor).endStructure(descriptor)

    override fun deserialize(decoder: Decoder): PlayerEvent.Muted =
        decoder.decodeStructure(descriptor) {
            // The index is read only once. With no declared elements, any index other than
            // DECODE_DONE throws, and decodeStructure closes the structure after this block
            // returns.
            when (val index = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> Unit
                else -> throw UnknownFieldException(index)
            }
            PlayerEvent.Muted()
        }
}
