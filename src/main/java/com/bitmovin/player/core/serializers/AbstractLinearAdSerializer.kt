/*
 * Serializes a LinearAdModel by copying its fields into a LinearAdSurrogate and writing that with
 * the surrogate's generated serializer. The serial name comes from the class each subclass passes
 * in. Decoding is not offered and always throws.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.core.ads4.LinearAdModel
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlin.reflect.KClass

internal abstract class AbstractLinearAdSerializer(
    serializedClass: KClass<*>,
) : KSerializer<LinearAdModel> {

    override val descriptor = buildClassSerialDescriptor(
        serializedClass.qualifiedName.toString(),
        LinearAdSurrogate.serializer().descriptor,
    )

    protected fun Encoder.encodeLinearAd(value: LinearAdModel) {
        // The arguments are positional, so their order must match the parameter order of the
        // LinearAdSurrogate constructor. Reordering either side would silently swap values of the
        // same type, such as width and height.
        val surrogate = value.run {
            LinearAdSurrogate(
                width,
                height,
                isLinear,
                id,
                mediaFileUrl,
                clickThroughUrl,
                data,
                duration,
                skippableAfter,
                uiConfig,
            )
        }
        encodeSerializableValue(LinearAdSurrogate.serializer(), surrogate)
    }

    override fun deserialize(decoder: Decoder): Nothing {
        throw UnsupportedOperationException("Deserializing DefaultLinearAd not implemented")
    }

    override fun serialize(encoder: Encoder, value: LinearAdModel) {
        encoder.encodeLinearAd(value)
    }
}
