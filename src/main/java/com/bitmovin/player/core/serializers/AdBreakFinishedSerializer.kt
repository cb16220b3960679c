/*
 * Converts a finished-ad-break player event to and from a structure with a single element,
 * adBreak, which is optional and nullable. Decoding reads the element indices the decoder reports
 * until it signals the end. Encoding writes the field only when it is non-null or the format asks
 * for defaults.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.AdBreak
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

/**
 * The unchecked cast below turns the nullable polymorphic serializer into a KSerializer<AdBreak>
 * so it can serve as the contextual fallback, and the suppression covers that cast.
 */
@OptIn(ExperimentalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
internal object AdBreakFinishedSerializer : KSerializer<PlayerEvent.AdBreakFinished> {

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.AdBreakFinished") {
            // The descriptor comes from a contextual serializer, so the concrete AdBreak
            // serializer is resolved from the format's serializers module at run time.
            element("adBreak", ContextualSerializer(AdBreak::class).descriptor, isOptional = true)
        }

    override fun deserialize(decoder: Decoder): PlayerEvent.AdBreakFinished {
        var adBreak: AdBreak? = null
        // Becomes 1 once the adBreak key has been read. If the key is absent it stays 0, and the
        // event gets a null ad break.
        var set: Int = 0
        decoder.beginStructure(descriptor).also { compositeDecoder ->
            loop@ while (true) {
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    0 -> {
                        // A serializer the module registers for AdBreak takes precedence, and the
                        // polymorphic one is only the fallback. The current value is passed in as
                        // the old value, so a repeated key is decoded against the earlier result.
                        adBreak = compositeDecoder.decodeNullableSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(
                                AdBreak::class,
                                PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>,
                                emptyArray()
                            ),
                            adBreak
                        )
                        set = 1
                    }

                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> throw UnknownFieldException(index)
                }
            }
        }.endStructure(descriptor)
        // For example, input with no adBreak key ends the loop with set at 0 and gives
        // AdBreakFinished(null). An explicit null value also gives null, but through the decoded
        // value.
        return PlayerEvent.AdBreakFinished(if (set == 0) null else adBreak)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AdBreakFinished) {
        encoder.beginStructure(descriptor).apply {
            // A null ad break is skipped unless the format encodes defaults. An event without an
            // ad break therefore encodes as an empty structure, which decodes back to null.
            if (shouldEncodeElementDefault(descriptor, 0) || value.adBreak != null) {
                encodeNullableSerializableElement(
                    descriptor,
                    0,
                    ContextualSerializer(
                        AdBreak::class,
                        PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>,
                        emptyArray()
                    ),
                    value.adBreak
                )
            }
        }.endStructure(descriptor)
    }
}
