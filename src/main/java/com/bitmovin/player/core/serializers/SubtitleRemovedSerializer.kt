/*
 * Serializes SourceEvent.SubtitleRemoved by hand as a structure with one required element,
 * "subtitle", holding the removed subtitle track. The track goes through a ContextualSerializer,
 * so the format's serializers module must supply a serializer for SubtitleTrack. Decoding reads
 * elements until the decoder reports the end, notes whether the subtitle arrived, and only then
 * returns the event.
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
internal object SubtitleRemovedSerializer : KSerializer<SourceEvent.SubtitleRemoved> {
    /**
     * One element at index 0; serialize and deserialize rely on this index.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.SubtitleRemoved", null, 1).apply {
            addElement("subtitle", false)
        }

    override fun serialize(encoder: Encoder, value: SourceEvent.SubtitleRemoved) = encoder.encodeStructure(descriptor) {
        encodeSerializableElement(descriptor, 0, ContextualSerializer(SubtitleTrack::class, null, emptyArray()), value.subtitleTrack)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.SubtitleRemoved {
        var subtitle: SubtitleTrack? = null
        // Bit mask of the elements that were read
        var seen = 0

        decoder.decodeStructure(descriptor) {
            loop@ while (true) {
                // Index 0 decodes the subtitle, -1 ends the loop, and any other index is rejected
                // with UnknownFieldException.
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> {
                        subtitle = decodeSerializableElement(descriptor, 0, ContextualSerializer(SubtitleTrack::class, null, emptyArray()), subtitle)
                        // With a single element, assigning 1 directly is enough to mark it as
                        // read.
                        seen = 1
                    }
                    -1 -> {
                        break@loop
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Input without "subtitle" leaves seen at 0 and throws a missing-field error here, so the
        // non-null assertion on the next line never meets a track that was not decoded.
        if (seen != 1) throwMissingFieldException(seen, 1, descriptor)
        return SourceEvent.SubtitleRemoved(subtitle!!)
    }
}
