/*
 * Converts an Advertiser to and from a two-element structure, with name at index 0 and id at index
 * 1, each written as a nullable string. serialize passes to encodeAdvertiser, which writes both
 * elements in index order between beginStructure and endStructure. deserialize reads elements in
 * whatever order the decoder reports them, records each one it sees in a bit mask, and rejects
 * input that lacks either key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.vast.Advertiser
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

internal object AdvertiserSerializer : KSerializer<Advertiser> {
  override val descriptor: SerialDescriptor =
    PluginGeneratedSerialDescriptor("com.bitmovin.player.api.advertising.vast.Advertiser", null, 2).apply {
      // Both elements are required keys even though their values may be null, so on decode an
      // explicit null is accepted but an absent key is not.
      addElement("name", isOptional = false) // isNullable = true
      addElement("id", isOptional = false) // isNullable = true
    }

  fun encodeAdvertiser(encoder: Encoder, value: Advertiser) {
    val descriptor = descriptor
    val compositeOutput: CompositeEncoder = encoder.beginStructure(descriptor)
    compositeOutput.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.name)
    compositeOutput.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.id)
    compositeOutput.endStructure(descriptor)
  }

  override fun serialize(encoder: Encoder, value: Advertiser) {
    encodeAdvertiser(encoder, value)
  }

  override fun deserialize(decoder: Decoder): Advertiser {
    val descriptor = descriptor
    val compositeInput: CompositeDecoder = decoder.beginStructure(descriptor)
    // Bit 1 marks name as seen and bit 2 marks id as seen; for example, reading only name leaves
    // 1, and 1 and 3 is not 3, so decoding fails.
    var bitMask0 = 0
    var local0: String? = null
    var local1: String? = null
    var decodeSequentially = true
    while (decodeSequentially) {
      // A return of -1 means the structure has no more elements and ends the loop; any index above
      // 1 raises UnknownFieldException.
      val index = compositeInput.decodeElementIndex(descriptor)
      if (index != -1) {
        when (index) {
          0 -> {
            local0 = compositeInput.decodeNullableSerializableElement(descriptor, 0, String.serializer(), local0)
            bitMask0 = bitMask0 or 1
          }
          1 -> {
            local1 = compositeInput.decodeNullableSerializableElement(descriptor, 1, String.serializer(), local1)
            bitMask0 = bitMask0 or 2
          }
          else -> throw UnknownFieldException(index)
        }
      }
      else {
        decodeSequentially = false
      }
    }
    compositeInput.endStructure(descriptor)
    if (3 != bitMask0 and 3) {
      throwMissingFieldException(
        bitMask0,
        3,
        descriptor
      )
    }
    return Advertiser(
      name = local0,
      id = local1
    )
  }
}
