/*
 * Serializes an AdvertisingConfig by copying its schedule, wrapped in a ScheduleSurrogate, and its
 * imaUiElements into an AdvertisingConfigSurrogate and encoding that, so the output has the
 * surrogate's shape. The descriptor comes from the same surrogate serializer, which keeps the two
 * in step. Decoding is not supported and always throws.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.AdvertisingConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object AdvertisingConfigSerializer : KSerializer<AdvertisingConfig> {
  override val descriptor: SerialDescriptor = AdvertisingConfigSurrogate.serializer().descriptor

  fun encodeAdvertisingConfig(encoder: Encoder, value: AdvertisingConfig) {
    val surrogate = AdvertisingConfigSurrogate(
      schedule = ScheduleSurrogate(value.schedule),
      imaUiElements = value.imaUiElements,
    )
    encoder.encodeSerializableValue(AdvertisingConfigSurrogate.serializer(), surrogate)
  }

  override fun serialize(encoder: Encoder, value: AdvertisingConfig) {
    encodeAdvertisingConfig(encoder, value)
  }

  override fun deserialize(decoder: Decoder): Nothing {
    throw UnsupportedOperationException("Deserializing AdvertisingConfig not implemented")
  }
}
