/*
 * Maps PlayerEvent.AdBreakStarted onto a private surrogate that carries only its ad break, so the
 * event is encoded and decoded through the surrogate's generated serializer and serial name.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.*
import kotlinx.serialization.descriptors.*
import kotlinx.serialization.encoding.*

internal object AdBreakStartedSerializer : KSerializer<PlayerEvent.AdBreakStarted> {
    @Serializable
    @SerialName("com.bitmovin.player.api.event.PlayerEvent.AdBreakStarted")
    private class Surrogate(@Contextual val adBreak: AdBreak? = null) {
        constructor(adBreakStarted: PlayerEvent.AdBreakStarted) : this(adBreak = adBreakStarted.adBreak)
    }

    private val serializer = Surrogate.serializer()

    // Sharing the surrogate's descriptor gives the event exactly the surrogate's schema.
    override val descriptor: SerialDescriptor = serializer.descriptor

    override fun deserialize(decoder: Decoder): PlayerEvent.AdBreakStarted {
        return Surrogate.serializer().deserialize(decoder).let { s ->
            s.adBreak.let { PlayerEvent.AdBreakStarted(adBreak = it) }
        }
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AdBreakStarted) {
        Surrogate.serializer().serialize(encoder, Surrogate(value))
    }
}
