/*
 * Serializes SynchronizationConfigEntry as a two-field structure: a string "source" and a
 * LiveSynchronizationMethod "method" written with that type's own serializer. On read the fields
 * may arrive in any order. A bit mask tracks which ones arrived, and a missing-field error is
 * thrown unless both are present.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.live.LiveSynchronizationMethod
import com.bitmovin.player.api.live.SynchronizationConfigEntry
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.serializer

@OptIn(InternalSerializationApi::class)
object SynchronizationConfigEntrySerializer : KSerializer<SynchronizationConfigEntry> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.live.SynchronizationConfigEntry",
        null,
        2,
    ).apply {
        addElement("source", false)
        // Indices 0 and 1 here must match the indices used in serialize and in the branches of
        // deserialize.
        addElement("method", false)
    }

    override fun serialize(encoder: Encoder, value: SynchronizationConfigEntry) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.source)
            encodeSerializableElement(
                descriptor,
                1,
                serializer<LiveSynchronizationMethod>(),
                value.method,
            )
        }
    }

    override fun deserialize(decoder: Decoder): SynchronizationConfigEntry {
        // These holders stay null until their field is read, and the mask check later ensures both
        // were set.
        var source: String? = null
        var method: LiveSynchronizationMethod? = null
        // Bit 1 means "source" was read and bit 2 means "method" was read, so a value of 3 means
        // both.
        var elementsFound = 0
        decoder.decodeStructure(descriptor) {
            var decoding = true
            while (decoding) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        source = decodeStringElement(descriptor, 0)
                        elementsFound = elementsFound or 1
                    }
                    1 -> {
                        // The current value is passed as the previous value, which the decoder may
                        // use when the key repeats.
                        method = decodeSerializableElement(
                            descriptor,
                            1,
                            serializer<LiveSynchronizationMethod>(),
                            method,
                        )
                        elementsFound = elementsFound or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Both "source" and "method" are required
        if ((elementsFound and 3) != 3) {
            // Example: input with only "source" leaves the mask at 1, and 1 and 3 gives 1 rather
            // than 3, so this throws.
            throwMissingFieldException(elementsFound, 3, descriptor)
        }
        // This point is reached only when both bits are set, so both holders were assigned and the
        // non-null assertions hold.
        return SynchronizationConfigEntry(source!!, method!!)
    }
}
