/*
 * Writes a VttPosition as a bare primitive. A PositionValue becomes its float number, and every
 * other subtype becomes the string "auto". Deserialize always throws, so the serializer only works
 * for output.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.media.subtitle.vtt.VttPosition
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * This serializer is used to handle the serialization of [VttPosition].
 * Only serialization is working for now.
 */
internal object VttPositionSerializer : KSerializer<VttPosition> {

    /**
     * The descriptor is borrowed from the generated VttPosition serializer, not built here.
     */
    override val descriptor: SerialDescriptor = VttPosition.serializer().descriptor

    /**
     * The Nothing return type makes it clear that this method never returns normally.
     */
    override fun deserialize(decoder: Decoder): Nothing {
        throw SerializationException("Deserializing VttPosition not implemented")
    }

    override fun serialize(encoder: Encoder, value: VttPosition) {
        // For example, a PositionValue of 50 is encoded as 50.0, and any other case is encoded as
        // "auto".
        when (value) {
            is VttPosition.PositionValue -> {
                encoder.encodeFloat(value.number)
            }
            else -> {
                encoder.encodeString("auto")
            }
        }
    }
}
