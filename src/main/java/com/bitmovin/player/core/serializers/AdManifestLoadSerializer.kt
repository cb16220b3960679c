/*
 * Converts the player's AdManifestLoad event to and from a structure with a required adConfig
 * element and an optional adBreak element. The descriptor fixes the element names and their
 * indices 0 and 1. Both deserialize and serialize address elements by those indices, so all three
 * must change together. Both values go through ContextualSerializer, which uses a serializer
 * registered for the class in the format's serializers module and otherwise falls back to the
 * polymorphic serializer given here.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.advertising.AdConfig
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
@Serializer(forClass = PlayerEvent.AdManifestLoad::class)
object AdManifestLoadSerializer : KSerializer<PlayerEvent.AdManifestLoad> {
    /**
     * Element order sets the indices used below. isOptional lets input leave out adBreak, which
     * then decodes as null.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.AdManifestLoad") {
            element<AdConfig>("adConfig")
            element<AdBreak>("adBreak", isOptional = true)
        }

    override fun deserialize(decoder: Decoder): PlayerEvent.AdManifestLoad {
        var adConfig: AdConfig? = null
        var adBreak: AdBreak? = null
        // Bit mask of decoded elements: bit 1 for adConfig, bit 2 for adBreak.
        var seen = 0
        decoder.decodeStructure(descriptor) {
            while (true) {
                // Elements are read in whatever order the input gives them until DECODE_DONE; an
                // index other than 0 or 1 throws UnknownFieldException.
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> {
                        adConfig = decodeSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(AdConfig::class, PolymorphicSerializer(AdConfig::class), emptyArray()),
                            adConfig,
                        )
                        seen = seen or 1
                    }
                    1 -> {
                        // The nullable polymorphic serializer lets an explicit null for adBreak
                        // decode; the cast only restates its type for ContextualSerializer.
                        adBreak = decodeNullableSerializableElement(
                            descriptor,
                            1,
                            ContextualSerializer(
                                AdBreak::class,
                                PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>,
                                emptyArray(),
                            ),
                            adBreak,
                        )
                        seen = seen or 2
                    }
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Only adConfig is required. For example, input with only adBreak gives seen 2, and 2 and
        // 1 is 0, so this throws a missing-field error for adConfig.
        if ((seen and 1) != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }
        // Reaching here means bit 1 is set, so adConfig was decoded by a non-nullable serializer
        // and the assertion holds.
        return PlayerEvent.AdManifestLoad(adConfig!!, adBreak)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AdManifestLoad) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(AdConfig::class, PolymorphicSerializer(AdConfig::class), emptyArray()),
                value.adConfig,
            )
            // A non-null adBreak is always written. A null one is written only when the format
            // asks for defaults; otherwise it is left out, and decoding reads the absence back as
            // null.
            if (shouldEncodeElementDefault(descriptor, 1) || value.adBreak != null) {
                encodeNullableSerializableElement(
                    descriptor,
                    1,
                    ContextualSerializer(
                        AdBreak::class,
                        PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>,
                        emptyArray(),
                    ),
                    value.adBreak,
                )
            }
        }
    }
}
