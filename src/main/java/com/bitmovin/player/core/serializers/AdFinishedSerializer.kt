/*
 * Converts PlayerEvent.AdFinished to and from a structure with one optional element, "ad". The
 * ad's value is resolved through the serializers module as a contextual Ad, falling back to a
 * nullable polymorphic Ad serializer. serialize and deserialize share the single descriptor built
 * here, so index 0 means "ad" in both directions. A null ad is left out of the output unless the
 * format asks for defaults, and input with no "ad" element decodes as an event with a null ad.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

@OptIn(ExperimentalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
internal object AdFinishedSerializer : KSerializer<PlayerEvent.AdFinished> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.AdFinished"
    ) {
        element("ad", PolymorphicSerializer(Ad::class).nullable.descriptor, isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AdFinished) {
        encoder.encodeStructure(descriptor) {
            // Skips the element when ad is null and the encoder does not demand default values, so
            // an event without an ad writes an empty structure.
            if (shouldEncodeElementDefault(descriptor, 0) || value.ad != null) {
                // The cast lets the nullable polymorphic serializer serve as the contextual
                // fallback. An Ad serializer registered contextually in the module takes
                // precedence over it.
                val serializer: KSerializer<Ad> = ContextualSerializer(
                    Ad::class,
                    PolymorphicSerializer(Ad::class).nullable as KSerializer<Ad>,
                    emptyArray()
                )
                encodeNullableSerializableElement(descriptor, 0, serializer, value.ad)
            }
        }
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.AdFinished {
        return decoder.decodeStructure(descriptor) {
            var decoderInput = false
            var adField: Ad? = null
            var fieldId = decodeElementIndex(this@AdFinishedSerializer.descriptor)
            mainFieldDecoder@ while (true) {
                when (fieldId) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        // Passing the current adField as the old value lets the decoder merge or
                        // replace it when the key appears more than once.
                        adField = decodeNullableSerializableElement(
                            this@AdFinishedSerializer.descriptor,
                            0,
                            ContextualSerializer(
                                Ad::class,
                                PolymorphicSerializer(Ad::class).nullable as KSerializer<Ad>,
                                emptyArray()
                            ),
                            adField
                        )
                        decoderInput = true
                    }
                    else -> throw UnknownFieldException(fieldId)
                }
                fieldId = decodeElementIndex(this@AdFinishedSerializer.descriptor)
            }
            // With no "ad" element the block yields null, which matches the optional element and
            // produces AdFinished(null).
            if (decoderInput) adField
            else null
        }.let {
            PlayerEvent.AdFinished(it)
        }
    }
}
