/*
 * Converts a PlayerEvent.AdStarted to and from a structure of eight elements with fixed indices.
 * serialize writes the elements by index. deserialize accepts them in whatever order the decoder
 * reports and records each one seen in a bit mask. It then rejects input that lacks any of the
 * first seven elements and leaves ad null when it is absent.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
internal object AdStartedSerializer : KSerializer<PlayerEvent.AdStarted> {
    /**
     * The order of the addElement calls fixes indices 0 to 7, and serialize, deserialize and the
     * bit mask all depend on those indices, so reordering or inserting an element must be mirrored
     * in all three. The second argument marks an element optional, and only ad has it set.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.AdStarted",
        null,
        8,
    ).apply {
        addElement("clientType", false)
        addElement("clickThroughUrl", false)
        addElement("indexInQueue", false)
        addElement("duration", false)
        addElement("timeOffset", false)
        addElement("position", false)
        addElement("skipOffset", false)
        addElement("ad", true)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AdStarted) {
        val output = encoder.beginStructure(descriptor)
        run {
            // ContextualSerializer uses a serializer registered for AdSourceType in the format's
            // serializers module if there is one, and otherwise falls back to the nullable
            // built-in serializer. The cast only adjusts the static type to fit
            // KSerializer<AdSourceType>.
            val clientTypeSerializer = ContextualSerializer(
                AdSourceType::class,
                AdSourceType.serializer().nullable as KSerializer<AdSourceType>,
                emptyArray(),
            )
            output.encodeNullableSerializableElement(descriptor, 0, clientTypeSerializer, value.clientType)
            val stringSerializer = String.serializer()
            output.encodeNullableSerializableElement(descriptor, 1, stringSerializer, value.clickThroughUrl)
            // The four numeric elements are non-null primitives and are written directly, while
            // clickThroughUrl and position may be null and take the nullable element path.
            output.encodeIntElement(descriptor, 2, value.indexInQueue)
            output.encodeDoubleElement(descriptor, 3, value.duration)
            output.encodeDoubleElement(descriptor, 4, value.timeOffset)
            output.encodeNullableSerializableElement(descriptor, 5, stringSerializer, value.position)
            output.encodeDoubleElement(descriptor, 6, value.skipOffset)
            // A null ad is left out unless the format asks for defaults to be encoded, whereas a
            // non-null ad is written in every case. With a format that skips defaults, an event
            // without an ad produces only the seven required elements.
            if (output.shouldEncodeElementDefault(descriptor, 7) || value.ad != null) {
                output.encodeNullableSerializableElement(
                    descriptor, 7,
                    ContextualSerializer(
                        Ad::class,
                        PolymorphicSerializer(Ad::class).nullable as KSerializer<Ad>,
                        emptyArray(),
                    ),
                    value.ad,
                )
            }
        }

        output.endStructure(descriptor)
    }

    /**
     * Loops over the element indices until DECODE_DONE. Each value is stored in a local and bit n
     * of bitMask0 is set when element n is read. The event is built only after the required bits
     * are checked.
     */
    override fun deserialize(decoder: Decoder): PlayerEvent.AdStarted {
        val dec = decoder.beginStructure(descriptor)
        var result: PlayerEvent.AdStarted

        val bits0 = 0x00000000
        var bitMask0 = bits0
        var localclientType: AdSourceType? = null
        var localclickThroughUrl: String? = null
        // These zero defaults are placeholders, because the required-field check below ensures
        // each of them was overwritten.
        var localindexInQueue = 0
        var localduration = 0.0
        var localtimeOffset = 0.0
        var localposition: String? = null
        var localskipOffset = 0.0
        var localad: Ad? = null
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
                            val clientTypeSerializer = ContextualSerializer(
                                AdSourceType::class,
                                AdSourceType.serializer().nullable as KSerializer<AdSourceType>,
                                emptyArray(),
                            )
                            // The current local is passed as the previous value, so if the element
                            // appears again the decoder may work from the value already read.
                            localclientType = dec.decodeNullableSerializableElement(
                                descriptor, 0, clientTypeSerializer,
                                localclientType,
                            )
                            bitMask0 = bitMask0 or (0x00000001)
                        }
                    }

                    1 -> {
                        run {
                            val stringSerializer = String.serializer()
                            localclickThroughUrl = dec.decodeNullableSerializableElement(
                                descriptor, 1, stringSerializer,
                                localclickThroughUrl,
                            )
                            bitMask0 = bitMask0 or (0x00000002)
                        }
                    }

                    2 -> {
                        run {
                            localindexInQueue = dec.decodeIntElement(descriptor, 2)
                            bitMask0 = bitMask0 or (0x00000004)
                        }
                    }

                    3 -> {
                        run {
                            localduration = dec.decodeDoubleElement(descriptor, 3)
                            bitMask0 = bitMask0 or (0x00000008)
                        }
                    }

                    4 -> {
                        run {
                            localtimeOffset = dec.decodeDoubleElement(descriptor, 4)
                            bitMask0 = bitMask0 or (0x00000010)
                        }
                    }

                    5 -> {
                        run {
                            val stringSerializer = String.serializer()
                            localposition = dec.decodeNullableSerializableElement(
                                descriptor, 5, stringSerializer,
                                localposition,
                            )
                            bitMask0 = bitMask0 or (0x00000020)
                        }
                    }

                    6 -> {
                        run {
                            localskipOffset = dec.decodeDoubleElement(descriptor, 6)
                            bitMask0 = bitMask0 or (0x00000040)
                        }
                    }

                    7 -> {
                        run {
                            val adSerializer = ContextualSerializer(
                                Ad::class,
                                PolymorphicSerializer(Ad::class).nullable as KSerializer<Ad>,
                                emptyArray(),
                            )
                            localad = dec.decodeNullableSerializableElement(
                                descriptor, 7,
                                adSerializer,
                                localad,
                            )
                            bitMask0 = bitMask0 or (0x00000080)
                        }
                    }

                    CompositeDecoder.DECODE_DONE -> {
                        run {
                            loop = false
                        }
                    }

                    else -> {
                        // Any index other than 0 to 7 or DECODE_DONE names an element this
                        // descriptor does not define, so decoding aborts.
                        throw UnknownFieldException(index)
                    }
                }
            }
        }

        dec.endStructure(descriptor)
        // Every element except the optional ad has to be present.
        if ((bitMask0 and 0x0000007f) != 0x0000007f) {
            // 0x7f covers bits 0 to 6. If the input has every element except duration, bitMask0 is
            // 0xF7, which masked gives 0x77 rather than 0x7f, so the exception reports duration as
            // missing.
            throwMissingFieldException(bitMask0, 0x0000007f, descriptor)
        }
        result = PlayerEvent.AdStarted(
            localclientType,
            localclickThroughUrl,
            localindexInQueue,
            localduration,
            localtimeOffset,
            localposition,
            localskipOffset,
            localad,
        )
        return result
    }
}
