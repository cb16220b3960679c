/*
 * Maps SubtitleTrack to and from SubtitleTrackSurrogate, and lets the surrogate's generated
 * serializer handle the actual format. The descriptor is taken from the surrogate, so the wire
 * shape is exactly the surrogate's. Each direction copies all eight fields by name: url, mimeType,
 * label, id, isDefault, language, isForced and roles.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object SubtitleTrackSerializer : KSerializer<SubtitleTrack> {
    override val descriptor: SerialDescriptor = SubtitleTrackSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): SubtitleTrack {
        // The whole surrogate is decoded first, so any missing or unknown field fails inside the
        // surrogate's serializer before a SubtitleTrack is built.
        val surrogate = decoder.decodeSerializableValue(SubtitleTrackSurrogate.serializer())
        // The fields are passed as named arguments, so the different order used in serialize has
        // no effect. A field added to one copy must also be added to the other, or it is lost on a
        // round trip.
        return SubtitleTrack(
            url = surrogate.url,
            mimeType = surrogate.mimeType,
            label = surrogate.label,
            id = surrogate.id,
            isDefault = surrogate.isDefault,
            language = surrogate.language,
            isForced = surrogate.isForced,
            roles = surrogate.roles,
        )
    }

    override fun serialize(encoder: Encoder, value: SubtitleTrack) {
        // The surrogate receives the same eight properties that deserialize reads back, so
        // encoding a track and then decoding it restores each field that SubtitleTrack exposes
        // here.
        return encoder.encodeSerializableValue(
            serializer = SubtitleTrackSurrogate.serializer(),
            value = SubtitleTrackSurrogate(
                language = value.language,
                mimeType = value.mimeType,
                isForced = value.isForced,
                url = value.url,
                label = value.label,
                id = value.id,
                isDefault = value.isDefault,
                roles = value.roles,
            ),
        )
    }
}
