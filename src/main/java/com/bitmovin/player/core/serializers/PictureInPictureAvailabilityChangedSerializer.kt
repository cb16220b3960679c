/*
 * Converts PlayerEvent.PictureInPictureAvailabilityChanged to and from a structure with a single
 * required boolean element, isPictureInPictureAvailable. deserialize walks the indices reported by
 * the decoder, keeps the last boolean it reads, and uses a one-bit mask to reject input that lacks
 * the element. serialize writes the flag on every call.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object PictureInPictureAvailabilityChangedSerializer : KSerializer<PlayerEvent.PictureInPictureAvailabilityChanged> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.bitmovin.player.api.event.PlayerEvent.PictureInPictureAvailabilityChanged",
            null,
            1,
        ).apply {
            // The false flag marks the element as required. The wire name matches the constructor
            // parameter used in deserialize.
            addElement("isPictureInPictureAvailable", false)
        }

    override fun deserialize(decoder: Decoder): PlayerEvent.PictureInPictureAvailabilityChanged {
        // false is only the initial value of the primitive. If the element is absent, the
        // missing-field check throws, so this default never reaches the constructor.
        var isPictureInPictureAvailable = false
        // Bit mask of the elements read so far
        var seen = 0
        decoder.decodeStructure(descriptor) {
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> {
                        // A repeated element overwrites the earlier value, and seen stays 1.
                        isPictureInPictureAvailable = decodeBooleanElement(descriptor, 0)
                        seen = 1
                    }
                    CompositeDecoder.DECODE_DONE -> {
                        break
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // seen is 0 only when the decoder reached DECODE_DONE without reporting index 0. That case
        // fails here instead of building an event with the default false.
        if (seen != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }

        return PlayerEvent.PictureInPictureAvailabilityChanged(
            isPictureInPictureAvailable = isPictureInPictureAvailable,
        )
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.PictureInPictureAvailabilityChanged) {
        return encoder.encodeStructure(descriptor) {
            // Encoded as a primitive boolean at index 0, the same slot that deserialize reads.
            encodeBooleanElement(descriptor, 0, value.isPictureInPictureAvailable)
        }
    }
}
