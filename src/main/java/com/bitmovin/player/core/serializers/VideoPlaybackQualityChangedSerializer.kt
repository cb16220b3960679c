/*
 * Converts PlayerEvent.VideoPlaybackQualityChanged to and from a structure of two nullable
 * VideoQuality elements, named sourceQuality and targetQuality in the output. These carry the
 * event's oldVideoQuality and newVideoQuality. Qualities are handled through a
 * ContextualSerializer, so the concrete VideoQuality serializer must be registered in the format's
 * SerializersModule. Decoding accepts either order and demands that both keys appear, each
 * possibly null. Encoding writes both keys every time, whether or not a value is null.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.media.video.quality.VideoQuality
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.nullable
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object VideoPlaybackQualityChangedSerializer : KSerializer<PlayerEvent.VideoPlaybackQualityChanged> {

    override val descriptor = buildClassSerialDescriptor(
        serialName = "com.bitmovin.player.api.event.PlayerEvent.VideoPlaybackQualityChanged",
    ) {
        // Position 0 holds the old quality and position 1 the new one. Wrapping the descriptor in
        // nullable allows null values, but isOptional = false still requires the key itself.
        element(
            elementName = "sourceQuality",
            descriptor = ContextualSerializer(VideoQuality::class).descriptor.nullable,
            isOptional = false,
        )
        element(
            elementName = "targetQuality",
            descriptor = ContextualSerializer(VideoQuality::class).descriptor.nullable,
            isOptional = false,
        )
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.VideoPlaybackQualityChanged {
        var _oldVideoQuality: VideoQuality? = null
        var _newVideoQuality: VideoQuality? = null
        // Bit 1 is set when sourceQuality is read and bit 2 when targetQuality is read, whether
        // the decoded value is null or not.
        var seen = 0
        decoder.decodeStructure(descriptor) {
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        // For a null in the input the serializer is not consulted and null is
                        // stored. A non-null value fails unless the module supplies a VideoQuality
                        // serializer.
                        _oldVideoQuality = decodeNullableSerializableElement<VideoQuality>(
                            descriptor,
                            0,
                            ContextualSerializer(
                                VideoQuality::class,
                            ),
                            _oldVideoQuality,
                        )
                        seen = seen or 1
                    }
                    1 -> {
                        _newVideoQuality = decodeNullableSerializableElement<VideoQuality>(
                            descriptor,
                            1,
                            ContextualSerializer(
                                VideoQuality::class,
                            ),
                            _newVideoQuality,
                        )
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Example: input with just sourceQuality gives seen = 1, and 1 and 3 = 1, so a
        // missing-field error naming targetQuality is thrown despite both properties being
        // nullable.
        if ((seen and 3) != 3) {
            throwMissingFieldException(seen, 3, descriptor)
        }
        // The locals are passed as they are, so a decoded null becomes a null property on the
        // event.
        return PlayerEvent.VideoPlaybackQualityChanged(
            _oldVideoQuality,
            _newVideoQuality,
        )
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.VideoPlaybackQualityChanged) {
        val oldVideoQuality = value.oldVideoQuality
        val newVideoQuality = value.newVideoQuality
        encoder.encodeStructure(descriptor) {
            // A null value goes out as an explicit null instead of being omitted, which keeps both
            // required keys present for a later decode.
            encodeNullableSerializableElement<VideoQuality>(
                descriptor,
                0,
                ContextualSerializer(
                    VideoQuality::class,
                ),
                oldVideoQuality,
            )
            encodeNullableSerializableElement<VideoQuality>(
                descriptor,
                1,
                ContextualSerializer(
                    VideoQuality::class,
                ),
                newVideoQuality,
            )
        }
    }
}
