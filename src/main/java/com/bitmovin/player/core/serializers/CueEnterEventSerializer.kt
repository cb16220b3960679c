/*
 * Serializes a PlayerEvent.CueEnter by copying its cue's start, end, text, styledText, html and
 * image, plus VTT properties computed by CueToVttConverter, into a CueEventSurrogate and encoding
 * that. The descriptor reuses the surrogate's structure under the serial name
 * PlayerEvent.CueEnter. Decoding always throws UnsupportedOperationException.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object CueEnterEventSerializer : KSerializer<PlayerEvent.CueEnter> {
  /**
   * SerialDescriptor built from an original descriptor keeps the original's elements and kind but
   * reports the new serial name.
   */
  override val descriptor: SerialDescriptor =
    SerialDescriptor("PlayerEvent.CueEnter", CueEventSurrogate.serializer().descriptor)

  fun encodeCueEnter(encoder: Encoder, value: PlayerEvent.CueEnter) {
    val surrogate = CueEventSurrogate(
      start = value.cue.start,
      end = value.cue.end,
      text = value.cue.text,
      styledText = value.cue.styledText,
      html = value.cue.html,
      image = value.cue.image,
      vttProperties = CueToVttConverter.toVttProperties(value.cue),
    )
    encoder.encodeSerializableValue(CueEventSurrogate.serializer(), surrogate)
  }

  override fun serialize(encoder: Encoder, value: PlayerEvent.CueEnter) {
    encodeCueEnter(encoder, value)
  }

  override fun deserialize(decoder: Decoder): Nothing {
    throw UnsupportedOperationException("Deserializing PlayerEvent.CueEnter not implemented")
  }
}
