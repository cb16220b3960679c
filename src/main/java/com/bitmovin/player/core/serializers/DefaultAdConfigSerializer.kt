/*
 * Encodes any AdConfigBase by copying only its replaceContentDuration into a
 * DefaultAdConfigSurrogate and writing that with the surrogate's generated serializer. The
 * descriptor is also taken from the surrogate, so it matches what is written. Decoding is not
 * supported.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.core.ads4.AdConfigBase
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Custom internal serializer for [AdConfigBase], which writes it through [DefaultAdConfigSurrogate].
 * Deserializing is not supported.
 */
internal object DefaultAdConfigSerializer : KSerializer<AdConfigBase> {
    override val descriptor: SerialDescriptor
        get() = DefaultAdConfigSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: AdConfigBase) {
        encoder.encodeSerializableValue(
            serializer = DefaultAdConfigSurrogate.serializer(),
            value = DefaultAdConfigSurrogate(replaceContentDuration = value.replaceContentDuration),
        )
    }

    /**
     * Decoding always throws NotImplementedError, which is an Error rather than a
     * SerializationException.
     */
    override fun deserialize(decoder: Decoder): AdConfigBase {
        throw NotImplementedError("Deserializing DefaultAdConfig is not implemented")
    }
}
