/*
 * Serializes DefaultImaAdBreak by copying its fields into a DefaultImaAdBreakSurrogate and passing
 * that to the surrogate's serializer, so the written shape is whatever the surrogate defines.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.core.ima.DefaultImaAdBreak
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object DefaultImaAdBreakSerializer : KSerializer<DefaultImaAdBreak> {
    /**
     * Taken from the surrogate so that the descriptor matches the structure serialize actually
     * writes.
     */
    override val descriptor: SerialDescriptor = DefaultImaAdBreakSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: DefaultImaAdBreak) {
        val surrogate = DefaultImaAdBreakSurrogate(
            replaceContentDuration = value.replaceContentDuration,
            id = value.id,
            scheduleTime = value.scheduleTime,
            fallbackTags = value.fallbackTags,
            position = value.position,
            skippableAfter = value.skippableAfter,
            tag = value.tag,
            currentFallbackIndex = value.currentFallbackIndex,
            ads = value.ads
        )
        // Delegating keeps the element names and their order in one place, the surrogate's
        // serializer.
        encoder.encodeSerializableValue(DefaultImaAdBreakSurrogate.serializer(), surrogate)
    }

    override fun deserialize(decoder: Decoder): DefaultImaAdBreak {
        TODO("Deserializing DefaultImaAdBreak is not implemented")
    }
}
