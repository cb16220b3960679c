/*
 * Encodes a DefaultImaAdBreakConfig by copying six of its properties into an
 * ImaAdBreakConfigSurrogate and delegating to the surrogate's generated serializer. It also
 * exposes that serializer's descriptor.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.core.ima.DefaultImaAdBreakConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object ImaAdBreakConfigSerializer : KSerializer<DefaultImaAdBreakConfig> {
    /**
     * Sharing the surrogate's descriptor keeps the advertised shape identical to what serialize
     * writes.
     */
    override val descriptor: SerialDescriptor = ImaAdBreakConfigSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: DefaultImaAdBreakConfig) {
        // The surrogate is built with positional arguments, which must follow its constructor's
        // parameter order.
        encoder.encodeSerializableValue(
            ImaAdBreakConfigSurrogate.serializer(),
            ImaAdBreakConfigSurrogate(
                value.replaceContentDuration,
                value.id,
                value.fallbackTags,
                value.position,
                value.skippableAfter,
                value.tag,
            ),
        )
    }

    override fun deserialize(decoder: Decoder): DefaultImaAdBreakConfig {
        throw UnsupportedOperationException("Deserializing DefaultImaAdBreakConfig is not implemented")
    }
}
