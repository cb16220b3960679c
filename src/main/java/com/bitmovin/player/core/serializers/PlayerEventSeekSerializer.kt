/*
 * Converts PlayerEvent.Seek to and from a structure with two required SeekPosition elements, from
 * and to. Both go through ContextualSerializer, so the concrete SeekPosition serializer is looked
 * up in the format's SerializersModule at run time. Decoding reads the elements in any order,
 * marks each in a bitmask and fails unless both were present. Encoding always writes both.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.data.SeekPosition
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object PlayerEventSeekSerializer : KSerializer<PlayerEvent.Seek> {

    override val descriptor = buildClassSerialDescriptor(
        serialName = "com.bitmovin.player.api.event.PlayerEvent.Seek",
    ) {
        // Index 0 is from and index 1 is to, and deserialize and serialize use these positions.
        element(
            elementName = "from",
            descriptor = ContextualSerializer(SeekPosition::class).descriptor,
            isOptional = false,
        )
        element(
            elementName = "to",
            descriptor = ContextualSerializer(SeekPosition::class).descriptor,
            isOptional = false,
        )
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.Seek {
        var _from: SeekPosition? = null
        var _to: SeekPosition? = null
        // Bit 1 marks from and bit 2 marks to, so a complete object yields 3.
        var seen = 0
        decoder.decodeStructure(descriptor) {
            while (true) {
                // DECODE_DONE ends the loop, and any index other than 0 or 1 raises
                // UnknownFieldException.
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        // If the module has no contextual serializer registered for SeekPosition,
                        // this lookup fails and decoding stops with an exception.
                        _from = decodeSerializableElement<SeekPosition>(
                            descriptor,
                            0,
                            ContextualSerializer(
                                SeekPosition::class,
                            ),
                            _from,
                        )
                        seen = seen or 1
                    }
                    1 -> {
                        _to = decodeSerializableElement<SeekPosition>(
                            descriptor,
                            1,
                            ContextualSerializer(
                                SeekPosition::class,
                            ),
                            _to,
                        )
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Example: input holding only to gives seen = 2, and 2 and 3 = 2, so a missing-field error
        // naming from is thrown.
        if ((seen and 3) != 3) {
            throwMissingFieldException(seen, 3, descriptor)
        }
        // Both bits being set means both locals were assigned from decoded non-null values, so
        // these !! cannot fail.
        return PlayerEvent.Seek(
            _from!!,
            _to!!,
        )
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.Seek) {
        val from = value.from
        val to = value.to
        encoder.encodeStructure(descriptor) {
            // Encoding uses the same contextual lookup as decoding, so both sides need the module
            // to hold a SeekPosition serializer.
            encodeSerializableElement<SeekPosition>(
                descriptor,
                0,
                ContextualSerializer(
                    SeekPosition::class,
                ),
                from,
            )
            encodeSerializableElement<SeekPosition>(
                descriptor,
                1,
                ContextualSerializer(
                    SeekPosition::class,
                ),
                to,
            )
        }
    }
}
