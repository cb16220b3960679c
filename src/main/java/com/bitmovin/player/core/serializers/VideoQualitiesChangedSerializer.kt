/*
 * Converts a SourceEvent.VideoQualitiesChanged to and from a two-element structure holding the old
 * and new lists of VideoQuality. serialize writes each list through a list serializer wrapped
 * around a contextual VideoQuality serializer. deserialize fills locals in any order, tracks the
 * elements it has seen in a two-bit mask and builds the event only when both are present. The
 * contextual serializers have no fallback, so VideoQuality needs a serializer registered in the
 * format's serializers module or both directions fail.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.video.quality.VideoQuality
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object VideoQualitiesChangedSerializer : KSerializer<SourceEvent.VideoQualitiesChanged> {
    /**
     * Index 0 is oldVideoQualities and index 1 is newVideoQualities. Neither is optional, and the
     * 0b11 check in deserialize enforces that.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.VideoQualitiesChanged",
        null,
        2,
    ).apply {
        addElement("oldVideoQualities", false)
        addElement("newVideoQualities", false)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.VideoQualitiesChanged) {
        val output = encoder.beginStructure(descriptor)
        run {
            run {
                val serializer = ContextualSerializer(VideoQuality::class, null, emptyArray())
                // The whole list is written as a single element, so an empty list is still written
                // and counts as present when it is read back.
                output.encodeSerializableElement(
                    descriptor,
                    0,
                    ListSerializer(serializer),
                    value.oldVideoQualities,
                )
            }
            run {
                val serializer = ContextualSerializer(VideoQuality::class, null, emptyArray())
                output.encodeSerializableElement(
                    descriptor,
                    1,
                    ListSerializer(serializer),
                    value.newVideoQualities,
                )
            }
        }

        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.VideoQualitiesChanged {
        val dec = decoder.beginStructure(descriptor)
        var result: SourceEvent.VideoQualitiesChanged

        // Bit 0 records oldVideoQualities and bit 1 records newVideoQualities.
        var bitMask0 = 0b00000000000000000000000000000000
        // These locals are null only until their bit is set, and the mask check below ensures the
        // non-null assertions in the constructor call hold.
        var localoldVideoQualities: List<VideoQuality>? = null
        var localnewVideoQualities: List<VideoQuality>? = null
        run {
            var index = 0
            var loop = true
            while (loop) {
                run {
                    index = dec.decodeElementIndex(descriptor)
                }

                when (index) {
                    0 -> {
                        run {
                            run {
                                val serializer = ContextualSerializer(VideoQuality::class, null, emptyArray())
                                // The list read so far is passed as the previous value, so a
                                // repeated element may be combined with it by the decoder instead
                                // of replacing it.
                                localoldVideoQualities = dec.decodeSerializableElement(
                                    descriptor,
                                    0,
                                    ListSerializer(serializer),
                                    localoldVideoQualities,
                                )
                            }
                            bitMask0 = bitMask0 or (0b00000000000000000000000000000001)
                        }
                    }

                    1 -> {
                        run {
                            run {
                                val serializer = ContextualSerializer(VideoQuality::class, null, emptyArray())
                                localnewVideoQualities = dec.decodeSerializableElement(
                                    descriptor,
                                    1,
                                    ListSerializer(serializer),
                                    localnewVideoQualities,
                                )
                            }
                            bitMask0 = bitMask0 or (0b00000000000000000000000000000010)
                        }
                    }

                    CompositeDecoder.DECODE_DONE -> {
                        run {
                            loop = false
                        }
                    }

                    else -> {
                        // Only indices 0 and 1 exist, so any other reported index aborts decoding.
                        throw UnknownFieldException(index)
                    }
                }
            }
        }

        // The structure is closed before validation, so a missing list is reported only after all
        // input for this object has been consumed.
        dec.endStructure(descriptor)
        // Both lists are required.
        if ((bitMask0 and 0b11) != 0b11) {
            // For example, input that carries only newVideoQualities leaves bitMask0 at 0b10,
            // which differs from 0b11, so the exception reports oldVideoQualities as missing.
            throwMissingFieldException(bitMask0, 0b11, descriptor)
        }
        result = SourceEvent.VideoQualitiesChanged(
            localoldVideoQualities!!,
            localnewVideoQualities!!,
        )
        return result
    }
}
