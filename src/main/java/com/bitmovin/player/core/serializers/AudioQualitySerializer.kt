/*
 * Writes and reads AudioQuality as a seven-element structure through kotlinx.serialization, using
 * a descriptor built by hand. serialize emits the elements in index order 0 to 6. deserialize
 * accepts them in whatever order the decoder reports, records each one in a bit mask, and builds
 * the AudioQuality only once all seven have been seen. Both methods use the same descriptor, so
 * the indices in each must stay in step with the order of the addElement calls.
 */
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.media.audio.quality.AudioQuality
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

public object AudioQualitySerializer : KSerializer<AudioQuality> {
    /**
     * The order of the addElement calls fixes the indices 0 to 6 that serialize and deserialize
     * use. Every element is added as non-optional, which matches the all-bits check at the end of
     * deserialize.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.media.audio.quality.AudioQuality", null, 7).apply {
            addElement("id", false)
            addElement("label", false)
            addElement("bitrate", false)
            addElement("averageBitrate", false)
            addElement("peakBitrate", false)
            addElement("codec", false)
            addElement("channelCount", false)
        }

    override fun serialize(encoder: Encoder, value: AudioQuality): Unit =
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.id)
            // label, codec and channelCount go through nullable serializers, so a null is written
            // as an explicit null rather than being left out.
            encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.label)
            encodeIntElement(descriptor, 2, value.bitrate)
            encodeIntElement(descriptor, 3, value.averageBitrate)
            encodeIntElement(descriptor, 4, value.peakBitrate)
            encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.codec)
            encodeNullableSerializableElement(descriptor, 6, Int.serializer(), value.channelCount)
        }

    override fun deserialize(decoder: Decoder): AudioQuality {
        // Bit i is set once element i has been decoded; all seven present gives 0x7f, which is
        // 127.
        var seen0 = 0
        var component1: String? = null
        var component2: String? = null
        var component3 = 0
        var component4 = 0
        var component5 = 0
        var component6: String? = null
        var component7: Int? = null
        decoder.decodeStructure(descriptor) {
            while (true) {
                // The decoder yields element indices in input order, not descriptor order, so each
                // branch stores its own value and the loop runs until DECODE_DONE. Any index
                // outside 0 to 6 throws UnknownFieldException.
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE ->
                        break
                    0 -> {
                        component1 = decodeStringElement(descriptor, 0)
                        seen0 = seen0 or 0x1
                    }
                    1 -> {
                        // An explicit null still sets the bit, so a null label passes the final
                        // check while an absent label does not.
                        component2 = decodeNullableSerializableElement(descriptor, 1, String.serializer(), component2)
                        seen0 = seen0 or 0x2
                    }
                    2 -> {
                        component3 = decodeIntElement(descriptor, 2)
                        seen0 = seen0 or 0x4
                    }
                    3 -> {
                        component4 = decodeIntElement(descriptor, 3)
                        seen0 = seen0 or 0x8
                    }
                    4 -> {
                        component5 = decodeIntElement(descriptor, 4)
                        seen0 = seen0 or 0x10
                    }
                    5 -> {
                        component6 = decodeNullableSerializableElement(descriptor, 5, String.serializer(), component6)
                        seen0 = seen0 or 0x20
                    }
                    6 -> {
                        component7 = decodeNullableSerializableElement(descriptor, 6, Int.serializer(), component7)
                        seen0 = seen0 or 0x40
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Example: input without averageBitrate leaves bit 0x8 clear, so seen0 is 0x77 and the
        // call below throws, naming the missing element.
        if (127 != (seen0 and 0x7f)) {
            throwMissingFieldException(seen0, 127, descriptor)
        }
        // component1 cannot be null here because bit 0x1 was checked. The Int fields start at 0,
        // but by this point every one of them has also been decoded.
        return AudioQuality(component1!!, component2, component3, component4, component5, component6, component7)
    }
}
