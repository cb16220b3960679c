/*
 * Converts SourceEvent.SubtitleTrackChanged to and from a two-element structure whose wire names,
 * sourceSubtitle and targetSubtitle, map to the oldSubtitleTrack and newSubtitleTrack properties.
 * Both elements are required, but each may carry a null track. Both directions use a contextual
 * SubtitleTrack serializer through the nullable element calls. deserialize tracks the elements it
 * has read in a two-bit mask and fails if either is missing.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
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

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object SubtitleTrackChangedSerializer : KSerializer<SourceEvent.SubtitleTrackChanged> {
    /**
     * The wire names differ from the Kotlin property names. Index 0 (sourceSubtitle) holds the old
     * track and index 1 (targetSubtitle) holds the new one.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.bitmovin.player.api.event.SourceEvent.SubtitleTrackChanged",
            null,
            2,
        ).apply {
            // false makes the element required even though its value is nullable, so an absent key
            // is not the same as a null track.
            addElement("sourceSubtitle", false)
            addElement("targetSubtitle", false)
        }

    override fun deserialize(decoder: Decoder): SourceEvent.SubtitleTrackChanged {
        // null here stands both for "not read yet" and for a decoded null track. The seen mask,
        // not the value, tells these two cases apart.
        var oldSubtitleTrack: SubtitleTrack? = null
        var newSubtitleTrack: SubtitleTrack? = null
        // Bit mask of the elements read so far
        var seen = 0
        decoder.decodeStructure(descriptor) {
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> {
                        // The nullable decode call lets an explicit null in the input become a
                        // null track instead of raising an error.
                        oldSubtitleTrack = decodeNullableSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(SubtitleTrack::class, null, emptyArray()),
                            oldSubtitleTrack,
                        )
                        // Bit 0 (value 1) marks sourceSubtitle as read, even when the decoded
                        // track was null.
                        seen = seen or 1
                    }
                    1 -> {
                        newSubtitleTrack = decodeNullableSerializableElement(
                            descriptor,
                            1,
                            ContextualSerializer(SubtitleTrack::class, null, emptyArray()),
                            newSubtitleTrack,
                        )
                        seen = seen or 2
                    }
                    CompositeDecoder.DECODE_DONE -> {
                        break
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Both elements are required, even though their values may be null
        if ((seen and 3) != 3) {
            // For example, seen = 2 (only targetSubtitle read) gives 2 and 3 = 2, so the error
            // reports sourceSubtitle as missing.
            throwMissingFieldException(seen, 3, descriptor)
        }

        // No !! is used because the event accepts null tracks. The mask check above is the only
        // thing that enforces presence.
        return SourceEvent.SubtitleTrackChanged(oldSubtitleTrack = oldSubtitleTrack, newSubtitleTrack = newSubtitleTrack)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.SubtitleTrackChanged) {
        return encoder.encodeStructure(descriptor) {
            // Both elements are passed to the encoder in index order on every call, including null
            // tracks, through the nullable encode path.
            encodeNullableSerializableElement(
                descriptor,
                0,
                ContextualSerializer(SubtitleTrack::class, null, emptyArray()),
                value.oldSubtitleTrack,
            )
            encodeNullableSerializableElement(
                descriptor,
                1,
                ContextualSerializer(SubtitleTrack::class, null, emptyArray()),
                value.newSubtitleTrack,
            )
        }
    }
}
