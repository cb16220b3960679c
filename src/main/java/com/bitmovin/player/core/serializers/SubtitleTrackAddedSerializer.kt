/*
 * Treats the SubtitleTrackAdded event as a one-field structure whose "subtitle" element is encoded
 * through the module's contextual SubtitleTrack serializer; decoding loops over element indices,
 * rejects unknown indices and a missing subtitle, then builds the event.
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
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object SubtitleTrackAddedSerializer : KSerializer<SourceEvent.SubtitleTrackAdded> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.SubtitleTrackAdded") {
        // With a null fallback, encoding fails unless the module registers a SubtitleTrack
        // serializer.
        element("subtitle", ContextualSerializer(SubtitleTrack::class, null, emptyArray()).descriptor)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.SubtitleTrackAdded {
        // Bit 0 is set once the "subtitle" element has been read.
        var seen = 0
        // decodeStructure ends the structure after the block, so the loop must run until
        // DECODE_DONE.
        val subtitle = decoder.decodeStructure(descriptor) {
            var subtitle: SubtitleTrack? = null

            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> {
                        subtitle = decodeSerializableElement<SubtitleTrack>(
                            descriptor, 0, ContextualSerializer(SubtitleTrack::class, null, emptyArray()), subtitle
                        )
                        seen = 1
                    }
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(index)
                }
            }

            subtitle
        }
        // An empty object leaves seen at 0, so the required mask 1 reports "subtitle" as missing.
        if (seen != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }

        // The assertion holds: seen becomes 1 only after a non-null track is assigned.
        return SourceEvent.SubtitleTrackAdded(subtitle!!)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.SubtitleTrackAdded) {
        encoder.encodeStructure(descriptor) {
            // Writes exactly one element at index 0, which is what deserialize expects.
            encodeSerializableElement(descriptor, 0, ContextualSerializer(SubtitleTrack::class, null, emptyArray()), value.subtitleTrack)
        }
    }
}
