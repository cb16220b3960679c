/*
 * Converts SourceEvent.SubtitleTrackRemoved to and from a structure with one required element. On
 * the wire that element is named subtitle, and it maps to the subtitleTrack property. The track is
 * encoded and decoded with a contextual SubtitleTrack serializer through the non-nullable element
 * calls. deserialize throws a missing-field error when the element never arrives.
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
internal object SubtitleTrackRemovedSerializer : KSerializer<SourceEvent.SubtitleTrackRemoved> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.bitmovin.player.api.event.SourceEvent.SubtitleTrackRemoved",
            null,
            1,
        ).apply {
            // The wire name subtitle differs from the constructor parameter subtitleTrack, so
            // renaming one does not rename the other.
            addElement("subtitle", false)
        }

    override fun deserialize(decoder: Decoder): SourceEvent.SubtitleTrackRemoved {
        // The variable is nullable only so it can hold "not read yet"; the element itself is
        // decoded as a non-null track.
        var subtitle: SubtitleTrack? = null
        // Bit mask of the elements read so far
        var seen = 0
        decoder.decodeStructure(descriptor) {
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> {
                        // Unlike SubtitleTrackChangedSerializer, this uses the non-nullable decode
                        // call, so a null value is not accepted as a track here.
                        subtitle = decodeSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(SubtitleTrack::class, null, emptyArray()),
                            subtitle,
                        )
                        // A repeated subtitle element replaces the previous track, and seen stays
                        // 1.
                        seen = 1
                    }
                    CompositeDecoder.DECODE_DONE -> {
                        break
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // seen is 0 only if the decoder reached DECODE_DONE without reporting index 0. The error
        // then names subtitle.
        if (seen != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }

        // seen is 1 only after the track has been assigned, so the !! does not throw.
        return SourceEvent.SubtitleTrackRemoved(subtitleTrack = subtitle!!)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.SubtitleTrackRemoved) {
        return encoder.encodeStructure(descriptor) {
            // The track is written at index 0 with the same contextual serializer that deserialize
            // uses.
            encodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(SubtitleTrack::class, null, emptyArray()),
                value.subtitleTrack,
            )
        }
    }
}
