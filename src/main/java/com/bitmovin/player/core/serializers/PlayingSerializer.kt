/*
 * Serializes PlayerEvent.Playing through a private surrogate that holds just its time, so the
 * event takes the surrogate's serial name and field layout.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.*
import kotlinx.serialization.descriptors.*
import kotlinx.serialization.encoding.*

internal object PlayingSerializer : KSerializer<PlayerEvent.Playing> {
    @Serializable
    @SerialName("com.bitmovin.player.api.event.PlayerEvent.Playing")
    private class Surrogate(val time: Double) {
        constructor(playing: PlayerEvent.Playing) : this(time = playing.time)
    }

    private val serializer = Surrogate.serializer()

    override val descriptor: SerialDescriptor = serializer.descriptor

    override fun deserialize(decoder: Decoder): PlayerEvent.Playing {
        return Surrogate.serializer().deserialize(decoder).let { s ->
            s.time.let { PlayerEvent.Playing(time = it) }
        }
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.Playing) {
        // Encoding wraps the event, so only its time is written.
        Surrogate.serializer().serialize(encoder, Surrogate(value))
    }
}
