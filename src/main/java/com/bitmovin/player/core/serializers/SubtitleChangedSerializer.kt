/*
 * Serializes SourceEvent.SubtitleChanged by hand as a two-element structure: the old subtitle as
 * "sourceSubtitle" at index 0 and the new one as "targetSubtitle" at index 1. Either track may be
 * null, so both go through the nullable element calls, each wrapped in a ContextualSerializer that
 * relies on the format's serializers module for SubtitleTrack. Decoding accepts the two elements
 * in either order, sets a separate bit for each one read, and refuses to build the event unless
 * both bits are set.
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
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object SubtitleChangedSerializer : KSerializer<SourceEvent.SubtitleChanged> {
    /**
     * Both keys are required although their values are nullable: an explicit null is accepted, an
     * absent key is not. The serial names differ from the oldSubtitleTrack and newSubtitleTrack
     * properties, so renaming here changes the encoded form.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.SubtitleChanged", null, 2).apply {
            addElement("sourceSubtitle", false)
            addElement("targetSubtitle", false)
        }

    override fun serialize(encoder: Encoder, value: SourceEvent.SubtitleChanged) = encoder.encodeStructure(descriptor) {
        encodeNullableSerializableElement(descriptor, 0, ContextualSerializer(SubtitleTrack::class, null, emptyArray()), value.oldSubtitleTrack)
        encodeNullableSerializableElement(descriptor, 1, ContextualSerializer(SubtitleTrack::class, null, emptyArray()), value.newSubtitleTrack)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.SubtitleChanged {
        var oldSubtitleTrack: SubtitleTrack? = null
        var newSubtitleTrack: SubtitleTrack? = null
        // Bit mask of the elements that were read
        var seen = 0

        decoder.decodeStructure(descriptor) {
            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> {
                        // The value decoded so far is passed back as the previous value in case
                        // the key appears more than once.
                        oldSubtitleTrack = decodeNullableSerializableElement(descriptor, 0, ContextualSerializer(SubtitleTrack::class, null, emptyArray()), oldSubtitleTrack)
                        // Bit 1 marks the old subtitle; OR keeps bit 2 if the new one was already
                        // read, e.g. index 1 then index 0 gives 0, 2, then 3.
                        seen = seen or 1
                    }
                    1 -> {
                        newSubtitleTrack = decodeNullableSerializableElement(descriptor, 1, ContextualSerializer(SubtitleTrack::class, null, emptyArray()), newSubtitleTrack)
                        // Bit 2 marks the new subtitle.
                        seen = seen or 2
                    }
                    -1 -> {
                        break@loop
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Only 3 passes; if just "sourceSubtitle" arrived, seen is 1, 1 and 3 is 1, and the error
        // reports "targetSubtitle" as missing. An element read with a null value still counts as
        // present.
        if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)
        return SourceEvent.SubtitleChanged(oldSubtitleTrack, newSubtitleTrack)
    }
}
