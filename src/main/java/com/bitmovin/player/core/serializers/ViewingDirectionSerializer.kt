/*
 * Converts ViewingDirection to and from ViewingDirectionSurrogate, so the surrogate's generated
 * serializer defines the encoded form in both directions.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.vr.orientation.ViewingDirection
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer for [ViewingDirection].
 */
internal object ViewingDirectionSerializer : KSerializer<ViewingDirection> {
    /**
     * The surrogate's descriptor is reused, so formats see exactly the surrogate's fields.
     */
    override val descriptor = ViewingDirectionSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): ViewingDirection {
        // The surrogate is decoded first, and its pitch, roll and yaw are then copied into a new
        // ViewingDirection.
        val surrogate = decoder.decodeSerializableValue(ViewingDirectionSurrogate.serializer())
        return ViewingDirection(surrogate.pitch, surrogate.roll, surrogate.yaw)
    }

    override fun serialize(
        encoder: Encoder,
        value: ViewingDirection,
    ) {
        // The same three angles are copied into a surrogate and written with its serializer, which
        // mirrors deserialize.
        encoder.encodeSerializableValue(
            ViewingDirectionSurrogate.serializer(),
            ViewingDirectionSurrogate(value.pitch, value.roll, value.yaw),
        )
    }
}
