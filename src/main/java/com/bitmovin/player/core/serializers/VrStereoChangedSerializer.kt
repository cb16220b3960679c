/*
 * Serializes the VR stereo-changed event as one required Boolean element named stereo. When
 * encoding the value is taken from isStereo, and when decoding it is passed back to the
 * constructor. Decoding uses a one-bit flag to record whether the element appeared and refuses to
 * build the event if it did not.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.serialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

internal object VrStereoChangedSerializer : KSerializer<PlayerEvent.VrStereoChanged> {
    @OptIn(ExperimentalSerializationApi::class)
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        PlayerEvent.VrStereoChanged::class.qualifiedName!!,
    ) {
        // isOptional = false marks stereo as required in the descriptor, which matches the
        // missing-field check in deserialize.
        element("stereo", serialDescriptor<Boolean>(), isOptional = false)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.VrStereoChanged) = encoder.encodeStructure(descriptor) {
        encodeBooleanElement(
            descriptor = descriptor,
            index = 0,
            value = value.isStereo,
        )
    }

    @OptIn(InternalSerializationApi::class)
    override fun deserialize(decoder: Decoder): PlayerEvent.VrStereoChanged = decoder.decodeStructure(descriptor) {
        // The false default is never used in a result, because a missing element throws before the
        // event is built.
        var stereo = false
        // bit mask of the elements that were decoded
        var seen = 0
        while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                0 -> {
                    stereo = decodeBooleanElement(descriptor, index)
                    seen = 1
                }
                CompositeDecoder.DECODE_DONE -> break
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        // With an empty structure seen stays 0 and the exception names stereo. Any number of
        // repeats still leaves seen at 1.
        if (seen != 1) throwMissingFieldException(seen, 1, descriptor)

        PlayerEvent.VrStereoChanged(stereo = stereo)
    }
}
