/*
 * Writes a VttLine as a bare primitive: a float for LineValue and the string "auto" for any other
 * value, so the output type depends on the value. Reading always throws IllegalStateException.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.media.subtitle.vtt.VttLine
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object VttLineSerializer : KSerializer<VttLine> {

    /**
     * The descriptor is taken from VttLine.serializer().
     */
    override val descriptor = VttLine.serializer().descriptor

    override fun deserialize(decoder: Decoder) = error("Deserializing VttLine not implemented")

    override fun serialize(encoder: Encoder, value: VttLine) {
        when (value) {
            is VttLine.LineValue -> encoder.encodeFloat(value.number)
            else -> encoder.encodeString("auto")
        }
    }
}
