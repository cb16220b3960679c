/*
 * Serializes PlayerEvent.TimeChanged through a private surrogate with a single time field:
 * encoding wraps the event, and decoding rebuilds it from the surrogate.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.*
import kotlinx.serialization.descriptors.*
import kotlinx.serialization.encoding.*

internal object TimeChangedSerializer : KSerializer<PlayerEvent.TimeChanged> {
    @Serializable
    @SerialName("com.bitmovin.player.api.event.PlayerEvent.TimeChanged")
    private class Surrogate(val time: Double) {
        constructor(timeChanged: PlayerEvent.TimeChanged) : this(time = timeChanged.time)
    }

    private val serializer = Surrogate.serializer()

    // The descriptor is the surrogate's, so formats see the surrogate's serial name.
    override val descriptor: SerialDescriptor = serializer.descriptor

    override fun deserialize(decoder: Decoder): PlayerEvent.TimeChanged {
        return Surrogate.serializer().deserialize(decoder).let { s ->
            s.time.let { PlayerEvent.TimeChanged(time = it) }
        }
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.TimeChanged) {
        Surrogate.serializer().serialize(encoder, Surrogate(value))
    }
}
