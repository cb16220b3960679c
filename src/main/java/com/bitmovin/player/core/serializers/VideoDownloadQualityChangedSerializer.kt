/*
 * Converts SourceEvent.VideoDownloadQualityChanged to and from a structure of two nullable
 * VideoQuality elements. They are written under the names sourceQuality and targetQuality, while
 * the event's properties are oldVideoQuality and newVideoQuality. Each non-null quality goes
 * through a ContextualSerializer resolved from the format's SerializersModule. Decoding accepts
 * the elements in any order and requires both keys to be present, though either may hold null.
 * Encoding always writes both, null included.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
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
internal object VideoDownloadQualityChangedSerializer : KSerializer<SourceEvent.VideoDownloadQualityChanged> {

    override val descriptor = buildClassSerialDescriptor(
        serialName = "com.bitmovin.player.api.event.SourceEvent.VideoDownloadQualityChanged",
    ) {
        // Index 0 (sourceQuality) maps to oldVideoQuality, and index 1 (targetQuality) maps to
        // newVideoQuality. The nullable descriptor makes null a valid value, while isOptional =
        // false still makes the key mandatory.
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

    override fun deserialize(decoder: Decoder): SourceEvent.VideoDownloadQualityChanged {
        var _oldVideoQuality: VideoQuality? = null
        var _newVideoQuality: VideoQuality? = null
        // Bit 1 marks sourceQuality and bit 2 marks targetQuality. The bits record that a key was
        // present, not that its value was non-null.
        var seen = 0
        decoder.decodeStructure(descriptor) {
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        // A null in the input comes back as null without the contextual lookup
                        // being used. A non-null value needs a VideoQuality serializer in the
                        // module.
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
        // Example: input holding only targetQuality, set to null, gives seen = 2, so a
        // missing-field error naming sourceQuality is thrown even though both properties accept
        // null.
        if ((seen and 3) != 3) {
            throwMissingFieldException(seen, 3, descriptor)
        }
        // No !! is needed here, because a present null passes straight through to the event.
        return SourceEvent.VideoDownloadQualityChanged(
            _oldVideoQuality,
            _newVideoQuality,
        )
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.VideoDownloadQualityChanged) {
        val oldVideoQuality = value.oldVideoQuality
        val newVideoQuality = value.newVideoQuality
        encoder.encodeStructure(descriptor) {
            // A null quality is written as an explicit null rather than left out, so the key is
            // still present when this structure is decoded again.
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
