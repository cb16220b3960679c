/*
 * Converts a PlayerEvent.VideoSizeChanged to and from a structure of three required, non-null
 * elements: width and height as ints at indices 0 and 1, and aspectRatio as a float at index 2.
 * serialize passes to encodeVideoSizeChanged, which writes them in index order. deserialize
 * accepts them in any order the decoder reports and records each in a bit mask. It builds the
 * event only once all three have arrived.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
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

internal object VideoSizeChangedSerializer : KSerializer<PlayerEvent.VideoSizeChanged> {
  override val descriptor: SerialDescriptor =
    PluginGeneratedSerialDescriptor(
      "com.bitmovin.player.api.event.PlayerEvent.VideoSizeChanged",
      null,
      3
    ).apply {
      addElement("width", isOptional = false) // isNullable = false
      addElement("height", isOptional = false) // isNullable = false
      addElement("aspectRatio", isOptional = false) // isNullable = false
    }

  fun encodeVideoSizeChanged(encoder: Encoder, value: PlayerEvent.VideoSizeChanged) {
    val descriptor = descriptor
    val compositeOutput: CompositeEncoder = encoder.beginStructure(descriptor)
    compositeOutput.encodeIntElement(descriptor, 0, value.width)
    compositeOutput.encodeIntElement(descriptor, 1, value.height)
    // aspectRatio is written as stored, not recomputed from width and height, so a decoded event
    // keeps whatever ratio was encoded.
    compositeOutput.encodeFloatElement(descriptor, 2, value.aspectRatio)
    compositeOutput.endStructure(descriptor)
  }

  override fun serialize(encoder: Encoder, value: PlayerEvent.VideoSizeChanged) {
    encodeVideoSizeChanged(encoder, value)
  }

  override fun deserialize(decoder: Decoder): PlayerEvent.VideoSizeChanged {
    val descriptor = descriptor
    val compositeInput: CompositeDecoder = decoder.beginStructure(descriptor)
    var bitMask0 = 0
    // These zero placeholders never reach the result, because the mask check below rejects input
    // that lacks any element.
    var local0 = 0
    var local1 = 0
    var local2 = 0f
    var decodeSequentially = true
    while (decodeSequentially) {
      val index = compositeInput.decodeElementIndex(descriptor)
      if (index != -1) {
        when (index) {
          0 -> {
            local0 = compositeInput.decodeIntElement(descriptor, 0)
            bitMask0 = bitMask0 or 1
          }
          1 -> {
            local1 = compositeInput.decodeIntElement(descriptor, 1)
            bitMask0 = bitMask0 or 2
          }
          2 -> {
            local2 = compositeInput.decodeFloatElement(descriptor, 2)
            bitMask0 = bitMask0 or 4
          }
          else -> throw UnknownFieldException(index)
        }
      }
      else {
        decodeSequentially = false
      }
    }
    compositeInput.endStructure(descriptor)
    // Bits 1, 2 and 4 stand for width, height and aspectRatio; for example, input missing height
    // leaves mask 5, and 5 and 7 is 5, not 7, so throwMissingFieldException fires.
    if (7 != bitMask0 and 7) {
      throwMissingFieldException(
        bitMask0,
        7,
        descriptor
      )
    }
    return PlayerEvent.VideoSizeChanged(
      width = local0,
      height = local1,
      aspectRatio = local2
    )
  }
}
