/*
 * Turns a Bitmap into a PNG data URI string so it can travel as a plain string field; reading one
 * back is not supported and raises a SerializationException.
 */
package com.bitmovin.player.core.serializers

import android.graphics.Bitmap
import android.util.Base64
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.io.ByteArrayOutputStream

internal object BitmapSerializer : KSerializer<Bitmap> {
    override val descriptor = PrimitiveSerialDescriptor(
        "bitmap",
        PrimitiveKind.STRING,
    )

    override fun serialize(encoder: Encoder, value: Bitmap) {
        val baos = ByteArrayOutputStream()
        value.compress(Bitmap.CompressFormat.PNG, 100, baos)
        val bytes = baos.toByteArray()
        // NO_WRAP keeps the Base64 text on a single line, so the data URI contains no line breaks.
        encoder.encodeString("data:image/png;base64,${Base64.encodeToString(bytes, Base64.NO_WRAP)}")
    }

    override fun deserialize(decoder: Decoder): Nothing {
        throw SerializationException("Deserializing Bitmap not implemented")
    }
}
