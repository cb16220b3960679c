/*
 * Encodes an AdBreak by copying its id, schedule time, ads and replaceContentDuration into an
 * AdBreakSurrogate and writing that with the surrogate's generated serializer. Decoding is not
 * supported. Each subclass passes the class whose qualified name becomes the descriptor's serial
 * name.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.AdBreak
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlin.reflect.KClass

abstract class AdBreakSerializer(serializedClass: KClass<*>) : KSerializer<AdBreak> {
    /**
     * The serial name comes from the subclass's KClass, and the surrogate's descriptor is passed
     * along as a type parameter.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(serializedClass.qualifiedName.toString(), AdBreakSurrogate.Companion.serializer().descriptor)
    fun encodeValue(encoder: Encoder, value: AdBreak) {
        val surrogate = AdBreakSurrogate(value.id, value.scheduleTime, value.ads, value.replaceContentDuration)
        val serializer: KSerializer<AdBreakSurrogate> = AdBreakSurrogate.Companion.serializer()
        encoder.encodeSerializableValue(serializer, surrogate)
    }

    /**
     * Always throws, so no AdBreak is ever read back from input.
     */
    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing AdBreak not implemented")
    }

    override fun serialize(encoder: Encoder, value: AdBreak) {
        this.encodeValue(encoder, value)
    }
}
