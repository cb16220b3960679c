/*
 * Converts a LinearAdUiConfig to and from a structure whose single required boolean element is
 * requestsUi. encodeLinearAdUiConfig, reached through serialize, always writes that element.
 * deserialize loops over the element indices the decoder reports and uses a bit mask to track
 * whether requestsUi arrived. If it did not, decoding fails instead of building a config from the
 * false placeholder.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.LinearAdUiConfig
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

internal object LinearAdUiConfigSerializer : KSerializer<LinearAdUiConfig> {
  override val descriptor: SerialDescriptor =
    PluginGeneratedSerialDescriptor("com.bitmovin.player.api.advertising.LinearAdUiConfig", null, 1).apply {
      addElement("requestsUi", isOptional = false) // isNullable = false
    }

  fun encodeLinearAdUiConfig(encoder: Encoder, value: LinearAdUiConfig) {
    val descriptor = descriptor
    val compositeOutput: CompositeEncoder = encoder.beginStructure(descriptor)
    compositeOutput.encodeBooleanElement(descriptor, 0, value.requestsUi)
    compositeOutput.endStructure(descriptor)
  }

  override fun serialize(encoder: Encoder, value: LinearAdUiConfig) {
    encodeLinearAdUiConfig(encoder, value)
  }

  override fun deserialize(decoder: Decoder): LinearAdUiConfig {
    val descriptor = descriptor
    val compositeInput: CompositeDecoder = decoder.beginStructure(descriptor)
    var bitMask0 = 0
    // False is only a placeholder; the bit mask check below keeps it out of the result when the
    // key is absent.
    var local0 = false
    var decodeSequentially = true
    while (decodeSequentially) {
      val index = compositeInput.decodeElementIndex(descriptor)
      // A return of -1 ends the loop once the decoder has no more elements; a repeated key simply
      // overwrites the earlier value.
      if (index != -1) {
        when (index) {
          0 -> {
            local0 = compositeInput.decodeBooleanElement(descriptor, 0)
            bitMask0 = bitMask0 or 1
          }
          else -> throw UnknownFieldException(index)
        }
      }
      else {
        decodeSequentially = false
      }
    }
    compositeInput.endStructure(descriptor)
    // With no requestsUi key the mask stays 0, and 0 and 1 is not 1, so throwMissingFieldException
    // reports the missing element against the descriptor.
    if (1 != bitMask0 and 1) {
      throwMissingFieldException(
        bitMask0,
        1,
        descriptor
      )
    }
    return LinearAdUiConfig(
      requestsUi = local0
    )
  }
}
