/*
 * Encode-only serializer that copies an AudioTrack's url, label, id, default flag, language and
 * roles into an AudioTrackData surrogate and writes that surrogate with its generated serializer.
 * The descriptor is the surrogate's, so the declared shape matches what is written; deserialize
 * always throws InternalError.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.media.audio.AudioTrack
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@ExperimentalSerializationApi
@InternalSerializationApi
internal object AudioTrackSerializer : KSerializer<AudioTrack> {
    override val descriptor = AudioTrackData.serializer().descriptor

    override fun serialize(encoder: Encoder, value: AudioTrack) =
        AudioTrackData(value.url, value.label, value.id, value.isDefault, value.language, value.roles).let { audioTrackSurrogate ->
            encoder.encodeSerializableValue(AudioTrackData.serializer(), audioTrackSurrogate)
        }

    override fun deserialize(decoder: Decoder): Nothing =
        throw InternalError("Deserializing AudioTrack is not implemented")
}
