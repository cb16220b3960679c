/*
 * Serializes SourceEvent.SubtitleTracksChanged as a structure of two required lists of
 * SubtitleTrack, old followed by new. Each list is handled by a ListSerializer wrapped around a
 * ContextualSerializer with no fallback. The SubtitleTrack serializer must therefore be supplied
 * by the SerializersModule of the format in use, and without it both encoding and decoding fail.
 * Decoding records which lists arrived in a two-bit mask and rejects input that lacks either one.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object SubtitleTracksChangedSerializer : KSerializer<SourceEvent.SubtitleTracksChanged> {

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.SubtitleTracksChanged",
    ) {
        // These descriptors mirror the serializers built in serialize and deserialize. Changing
        // the element type here requires changing those calls as well.
        element("oldSubtitleTracks", ListSerializer(ContextualSerializer(SubtitleTrack::class, null, emptyArray())).descriptor)
        element("newSubtitleTracks", ListSerializer(ContextualSerializer(SubtitleTrack::class, null, emptyArray())).descriptor)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.SubtitleTracksChanged {
        var oldSubtitleTracks: List<SubtitleTrack>? = null
        var newSubtitleTracks: List<SubtitleTrack>? = null
        // One bit per field read; both fields are required.
        var seenFields = 0

        decoder.decodeStructure(descriptor) {
            while (true) {
                // Index 0 sets bit 1 and index 1 sets bit 2; any other index is an unknown field.
                when (val fieldIndex = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        oldSubtitleTracks = decodeSerializableElement(
                            descriptor,
                            0,
                            ListSerializer(ContextualSerializer(SubtitleTrack::class, null, emptyArray())),
                            oldSubtitleTracks,
                        )
                        seenFields = seenFields or 1
                    }
                    1 -> {
                        newSubtitleTracks = decodeSerializableElement(
                            descriptor,
                            1,
                            ListSerializer(ContextualSerializer(SubtitleTrack::class, null, emptyArray())),
                            newSubtitleTracks,
                        )
                        seenFields = seenFields or 2
                    }
                    else -> throw UnknownFieldException(fieldIndex)
                }
            }
        }
        // For example, input with only newSubtitleTracks leaves seenFields at 2, and 2 and 3 is 2.
        // A missing-field error for oldSubtitleTracks is therefore thrown before the !! below
        // could fail.
        if ((seenFields and 3) != 3) {
            throwMissingFieldException(seenFields, 3, descriptor)
        }

        return SourceEvent.SubtitleTracksChanged(
            oldSubtitleTracks = oldSubtitleTracks!!,
            newSubtitleTracks = newSubtitleTracks!!,
        )
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.SubtitleTracksChanged) {
        encoder.encodeStructure(descriptor) {
            // Both lists are always written, even when empty, so the output always passes the
            // decoder's mask check.
            encodeSerializableElement(
                descriptor,
                0,
                ListSerializer(ContextualSerializer(SubtitleTrack::class, null, emptyArray())),
                value.oldSubtitleTracks,
            )
            encodeSerializableElement(
                descriptor,
                1,
                ListSerializer(ContextualSerializer(SubtitleTrack::class, null, emptyArray())),
                value.newSubtitleTracks,
            )
        }
    }
}
