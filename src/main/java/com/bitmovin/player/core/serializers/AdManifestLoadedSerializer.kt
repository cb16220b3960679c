/*
 * Converts the AdManifestLoaded event to and from a structure of three elements: the required
 * adConfig, an optional adBreak and a required Long downloadTime. The descriptor's element order
 * gives the indices 0 to 2, which deserialize and serialize use directly. AdConfig and AdBreak go
 * through ContextualSerializer, preferring a serializer registered in the format's module and
 * falling back to the polymorphic one. Decoding records each element it reads in a bit mask and
 * then checks that the required ones are present.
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
@Serializer(forClass = PlayerEvent.AdManifestLoaded::class)
object AdManifestLoadedSerializer : KSerializer<PlayerEvent.AdManifestLoaded> {
    /**
     * downloadTime at index 2 is a primitive Long with no default, so input must supply it.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.AdManifestLoaded") {
            element<AdConfig>("adConfig")
            element<AdBreak>("adBreak", isOptional = true)
            element<Long>("downloadTime")
        }

    override fun deserialize(decoder: Decoder): PlayerEvent.AdManifestLoaded {
        var adConfig: AdConfig? = null
        var adBreak: AdBreak? = null
        // The 0 only satisfies definite assignment; the required-field check below rejects input
        // that never set it.
        var downloadTime: Long = 0
        // Bits: 1 for adConfig, 2 for adBreak, 4 for downloadTime. The required mask 5 covers
        // adConfig and downloadTime.
        var seen = 0
        decoder.decodeStructure(descriptor) {
            while (true) {
                // Elements may arrive in any order; any index besides 0, 1, 2 or DECODE_DONE
                // throws UnknownFieldException.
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
                        // The nullable polymorphic serializer accepts an explicit null adBreak;
                        // the cast only fits its type to ContextualSerializer.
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
                    2 -> {
                        downloadTime = decodeLongElement(descriptor, 2)
                        seen = seen or 4
                    }
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Example: input with adConfig and adBreak but no downloadTime gives seen 3. Since 3 and 5
        // is 1, not 5, this throws, naming the missing element from the mask.
        if ((seen and 5) != 5) {
            throwMissingFieldException(seen, 5, descriptor)
        }
        // The check above guarantees adConfig was decoded, so the assertion holds.
        return PlayerEvent.AdManifestLoaded(adConfig!!, adBreak, downloadTime)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AdManifestLoaded) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(AdConfig::class, PolymorphicSerializer(AdConfig::class), emptyArray()),
                value.adConfig,
            )
            // A null adBreak is left out unless the format encodes defaults; decoding treats a
            // missing adBreak as null.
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
            // downloadTime is written every time because decoding requires it.
            encodeLongElement(descriptor, 2, value.downloadTime)
        }
    }
}
