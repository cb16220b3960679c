/*
 * Encodes a cue-exit player event by flattening its cue into a CueEventSurrogate, adding VTT
 * properties derived by CueToVttConverter, and writing that surrogate with its generated
 * serializer.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object CueExitSerializer : KSerializer<PlayerEvent.CueExit> {
    /**
     * Wraps the surrogate's descriptor under a new serial name, so the structure is the
     * surrogate's but the reported name is the event's.
     */
    override val descriptor: SerialDescriptor = SerialDescriptor(
        "PlayerEvent.CueExit",
        CueEventSurrogate.serializer().descriptor,
    )

    override fun deserialize(decoder: Decoder): Nothing {
        error("Deserializing PlayerEvent.CueExit not implemented")
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.CueExit) {
        // Inside with, this is the cue itself, which is what the converter receives.
        val surrogate = with(value.cue) {
            CueEventSurrogate(
                start = start,
                end = end,
                text = text,
                styledText = styledText,
                html = html,
                image = image,
                vttProperties = CueToVttConverter.toVttProperties(this),
            )
        }
        encoder.encodeSerializableValue(CueEventSurrogate.serializer(), surrogate)
    }
}
