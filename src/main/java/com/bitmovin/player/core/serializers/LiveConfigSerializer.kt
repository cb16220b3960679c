/*
 * Converts a LiveConfig to and from a structure of four optional elements, each with a default:
 * lowLatencyConfig null, synchronization an empty list, liveEdgeOffset -1.0 and
 * minTimeShiftBufferDepth -40.0. Encoding leaves out any element equal to its default unless the
 * format asks for defaults. Decoding fills each absent element with the same default, so both
 * directions must agree on these values. The two object-typed elements are resolved contextually,
 * so the format's serializers module must supply serializers for LowLatencyConfig and
 * SynchronizationConfigEntry.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.live.LiveConfig
import com.bitmovin.player.api.live.LowLatencyConfig
import com.bitmovin.player.api.live.SynchronizationConfigEntry
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object LiveConfigSerializer : KSerializer<LiveConfig> {
  override val descriptor: SerialDescriptor =
    PluginGeneratedSerialDescriptor("com.bitmovin.player.api.live.LiveConfig", null, 4).apply {
      addElement("lowLatencyConfig", isOptional = true) // isNullable = true | default = null
      addElement("synchronization", isOptional = true) // isNullable = false | default = emptyList()
      addElement("liveEdgeOffset", isOptional = true) // isNullable = false | default = -1.0
      addElement(
        "minTimeShiftBufferDepth",
        isOptional = true
      ) // isNullable = false | default = -40.0
    }

  fun encodeLiveConfig(encoder: Encoder, value: LiveConfig) {
    val descriptor = descriptor
    val compositeOutput: CompositeEncoder = encoder.beginStructure(descriptor)
    // An element is written when the format requests defaults, as Json does with encodeDefaults,
    // or when its value differs from the default; otherwise the key is left out and decoding
    // restores the default.
    if (compositeOutput.shouldEncodeElementDefault(
        descriptor,
        0
      ) || value.lowLatencyConfig != null
    ) {
      // ContextualSerializer looks up LowLatencyConfig's serializer in the encoder's serializers
      // module at run time; with a null fallback, encoding fails if the module has none.
      compositeOutput.encodeNullableSerializableElement(
        descriptor,
        0,
        ContextualSerializer(
          LowLatencyConfig::class,
          null,
          emptyArray<KSerializer<*>>()
        ),
        value.lowLatencyConfig
      )
    }
    // The list is compared by contents, so any non-empty list is written and an empty one is left
    // out.
    if (compositeOutput.shouldEncodeElementDefault(
        descriptor,
        1
      ) || value.synchronization != emptyList<SynchronizationConfigEntry>()
    ) {
      compositeOutput.encodeSerializableElement(
        descriptor,
        1,
        ListSerializer(
          ContextualSerializer(
            SynchronizationConfigEntry::class,
            null,
            emptyArray<KSerializer<*>>()
          )
        ),
        value.synchronization
      )
    }
    // The double is compared by value against its default, so a liveEdgeOffset of exactly -1.0
    // produces no key.
    if (compositeOutput.shouldEncodeElementDefault(descriptor, 2) || value.liveEdgeOffset.compareTo(
        -1.0
      ) != 0
    ) {
      compositeOutput.encodeDoubleElement(descriptor, 2, value.liveEdgeOffset)
    }
    if (compositeOutput.shouldEncodeElementDefault(
        descriptor,
        3
      ) || value.minTimeShiftBufferDepth.compareTo(-40.0) != 0
    ) {
      compositeOutput.encodeDoubleElement(descriptor, 3, value.minTimeShiftBufferDepth)
    }
    compositeOutput.endStructure(descriptor)
  }

  override fun serialize(encoder: Encoder, value: LiveConfig) {
    encodeLiveConfig(encoder, value)
  }

  override fun deserialize(decoder: Decoder): LiveConfig {
    val descriptor = descriptor
    val compositeInput: CompositeDecoder = decoder.beginStructure(descriptor)
    // Bits 1, 2, 4 and 8 record which of the four elements appeared; no bit is required, because
    // every element may be absent.
    var bitMask0 = 0
    var local0: LowLatencyConfig? = null
    var local1: List<SynchronizationConfigEntry>? = null
    var local2 = 0.0
    var local3 = 0.0
    var decodeSequentially = true
    while (decodeSequentially) {
      val index = compositeInput.decodeElementIndex(descriptor)
      if (index != -1) {
        when (index) {
          0 -> {
            // Passing local0 as the previous value lets a decoder that merges repeated keys build
            // on the earlier result.
            local0 = compositeInput.decodeNullableSerializableElement(
              descriptor,
              0,
              ContextualSerializer(
                LowLatencyConfig::class,
                null,
                emptyArray<KSerializer<*>>()
              ),
              local0
            )
            bitMask0 = bitMask0 or 1
          }
          1 -> {
            local1 = compositeInput.decodeSerializableElement(
              descriptor,
              1,
              ListSerializer(
                ContextualSerializer(
                  SynchronizationConfigEntry::class,
                  null,
                  emptyArray<KSerializer<*>>()
                )
              ),
              local1
            )
            bitMask0 = bitMask0 or 2
          }
          2 -> {
            local2 = compositeInput.decodeDoubleElement(descriptor, 2)
            bitMask0 = bitMask0 or 4
          }
          3 -> {
            local3 = compositeInput.decodeDoubleElement(descriptor, 3)
            bitMask0 = bitMask0 or 8
          }
          else -> throw UnknownFieldException(index)
        }
      }
      else {
        decodeSequentially = false
      }
    }
    compositeInput.endStructure(descriptor)
    // Each unset bit selects that element's default. For example, input with only liveEdgeOffset
    // 3.0 gives mask 4, which yields a null lowLatencyConfig, an empty synchronization,
    // liveEdgeOffset 3.0 and minTimeShiftBufferDepth -40.0. A decoded null list also falls back to
    // an empty list, because the elvis applies to local1.
    return LiveConfig(
      lowLatencyConfig = if (0 == bitMask0 and 1) null else local0,
      synchronization = if (0 == bitMask0 and 2) emptyList<SynchronizationConfigEntry>() else local1
        ?: emptyList<SynchronizationConfigEntry>(),
      liveEdgeOffset = if (0 == bitMask0 and 4) -1.0 else local2,
      minTimeShiftBufferDepth = if (0 == bitMask0 and 8) -40.0 else local3
    )
  }
}
