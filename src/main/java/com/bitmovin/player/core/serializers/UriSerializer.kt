/*
 * Represents an android.net.Uri as one string. Encoding writes the Uri's toString(), and decoding
 * passes the string read to the toUri helper.
 */
package com.bitmovin.player.core.serializers

import android.net.Uri
import com.bitmovin.player.core.util.toUri
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object UriSerializer : KSerializer<Uri> {
    /**
     * The primitive STRING kind lets formats write the value inline instead of as an object.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("Uri", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Uri = decoder.decodeString().toUri()

    override fun serialize(encoder: Encoder, value: Uri) = encoder.encodeString(value.toString())
}
