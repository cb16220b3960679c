package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.media.thumbnail.ThumbnailTrack
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object ThumbnailTrackSerializer : KSerializer<ThumbnailTrack> {
    /**
     * Reuses the surrogate's descriptor so that the schema matches the form actually written.
     */
    override val descriptor: SerialDescriptor = ThumbnailTrackSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): ThumbnailTrack {
        // A missing or null url throws a NullPointerException. The isDefault value from the
        // surrogate is passed on here.
        val surrogate = decoder.decodeSerializableValue(ThumbnailTrackSurrogate.serializer())

        // With no id, only the url and default flag are passed, so the constructor's own default id applies.
        return if (surrogate.id == null) {
            ThumbnailTrack(surrogate.url!!, isDefault = surrogate.isDefault)
        } else {
            ThumbnailTrack(
                url = surrogate.url!!,
                id = surrogate.id,
                isDefault = surrogate.isDefault,
            )
        }
    }

    override fun serialize(encoder: Encoder, value: ThumbnailTrack) {
        val surrogate = ThumbnailTrackSurrogate(
            url = value.url,
            id = value.id,
            isDefault = value.isDefault,
        )

        encoder.encodeSerializableValue(ThumbnailTrackSurrogate.serializer(), surrogate)
    }
}
