/*
 * Writes a GeobFrame by copying its six properties, in the order the surrogate's constructor takes
 * them, into a GeobFrameSurrogate. That surrogate is then encoded with its own generated
 * serializer.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.metadata.id3.GeobFrame
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object GeobFrameSerializer : KSerializer<GeobFrame> {
    /**
     * Taken from the surrogate so that the declared shape matches what serialize actually writes.
     */
    override val descriptor: SerialDescriptor = GeobFrameSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: GeobFrame) {
        val surrogate = GeobFrameSurrogate(
            value.mimeType,
            value.filename,
            value.description,
            value.data,
            value.id,
            value.type
        )
        encoder.encodeSerializableValue(GeobFrameSurrogate.serializer(), surrogate)
    }

    override fun deserialize(decoder: Decoder): Nothing =
        throw NotImplementedError("Deserializing GeobFrame not implemented")
}
