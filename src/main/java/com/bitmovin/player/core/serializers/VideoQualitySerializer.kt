/*
 * Converts a VideoQuality to and from a nine-element structure with kotlinx.serialization,
 * addressing each element by a fixed descriptor index. serialize writes the elements in index
 * order. deserialize reads them in whatever order the decoder yields them and sets one bit per
 * element in a mask. It constructs the VideoQuality only when all nine bits are set, and otherwise
 * reports the missing names. Only label and codec may be null; the other elements use primitive
 * element calls.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.media.video.quality.VideoQuality
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object VideoQualitySerializer : KSerializer<VideoQuality> {

    /**
     * The element order defines indices 0 to 8, which deserialize and serialize both hard-code, so
     * any change here must be repeated in both methods.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.media.video.quality.VideoQuality") {
        element("id", String.serializer().descriptor)
        element("label", String.serializer().nullable.descriptor)
        element("bitrate", Int.serializer().descriptor)
        element("averageBitrate", Int.serializer().descriptor)
        element("peakBitrate", Int.serializer().descriptor)
        element("codec", String.serializer().nullable.descriptor)
        element("frameRate", Float.serializer().descriptor)
        element("width", Int.serializer().descriptor)
        element("height", Int.serializer().descriptor)
    }

    override fun deserialize(decoder: Decoder): VideoQuality {
        // Bit i marks element i: 1 for id up to 0x100 for height, so the mask 0x1ff means all nine
        // have been read.
        var seen = 0
        // These initial values are only placeholders, because the mask check rejects any input
        // that leaves an element unread.
        var id = ""
        var label: String? = null
        var bitrate = 0
        var averageBitrate = 0
        var peakBitrate = 0
        var codec: String? = null
        var frameRate = 0.0F
        var width = 0
        var height = 0

        decoder.decodeStructure(descriptor) {
            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        // id is read as a non-null string, so a null id in the input fails in the
                        // decoder rather than producing a null.
                        id = decodeStringElement(descriptor, index)
                        seen = seen or 1
                    }
                    1 -> {
                        // label and codec pass their current value as the previous value and may
                        // decode to null while still marking the element as present.
                        label = decodeNullableSerializableElement(descriptor, index, String.serializer(), label)
                        seen = seen or 2
                    }
                    2 -> {
                        bitrate = decodeIntElement(descriptor, index)
                        seen = seen or 4
                    }
                    3 -> {
                        averageBitrate = decodeIntElement(descriptor, index)
                        seen = seen or 8
                    }
                    4 -> {
                        peakBitrate = decodeIntElement(descriptor, index)
                        // 0x10 is bit 4, matching index 4; each later element doubles the bit, up
                        // to 0x100 for index 8.
                        seen = seen or 0x10
                    }
                    5 -> {
                        codec = decodeNullableSerializableElement(descriptor, index, String.serializer(), codec)
                        seen = seen or 0x20
                    }
                    6 -> {
                        // frameRate is a Float, so a Double-typed value is narrowed by the
                        // decoder's float read.
                        frameRate = decodeFloatElement(descriptor, index)
                        seen = seen or 0x40
                    }
                    7 -> {
                        width = decodeIntElement(descriptor, index)
                        seen = seen or 0x80
                    }
                    8 -> {
                        height = decodeIntElement(descriptor, index)
                        seen = seen or 0x100
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        // All nine elements are required
        if ((seen and 0x1ff) != 0x1ff) {
            // If height is absent, seen is 0xff; 0xff and 0x1ff gives 0xff, which differs from
            // 0x1ff, and the unset bit 8 maps to "height" in the exception.
            throwMissingFieldException(seen, 0x1ff, descriptor)
        }

        // Arguments are positional and follow the descriptor's order, so the constructor's
        // parameter order must stay aligned with indices 0 to 8.
        return VideoQuality(id, label, bitrate, averageBitrate, peakBitrate, codec, frameRate, width, height)
    }

    override fun serialize(encoder: Encoder, value: VideoQuality) {
        encoder.encodeStructure(descriptor) {
            // Every element is written with the same index and kind as deserialize reads it, so
            // the output decodes back through this serializer.
            encodeStringElement(descriptor, 0, value.id)
            encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.label)
            encodeIntElement(descriptor, 2, value.bitrate)
            encodeIntElement(descriptor, 3, value.averageBitrate)
            encodeIntElement(descriptor, 4, value.peakBitrate)
            encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.codec)
            encodeFloatElement(descriptor, 6, value.frameRate)
            encodeIntElement(descriptor, 7, value.width)
            encodeIntElement(descriptor, 8, value.height)
        }
    }
}
