/*
 * Maps the cast source options, two boolean credential flags, to and from a two-element structure:
 * index 0 is withCredentials and index 1 is manifestWithCredentials. Decoding takes elements in
 * whatever order the format yields them and records each one in a bitmask. It builds the options
 * only once both have arrived, so the false initial values never act as defaults. Encoding always
 * writes both flags in index order.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.casting.data.caf.CafSourceOptions
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
@Serializer(forClass = CafSourceOptions::class)
internal object CafSourceOptionsSerializer : KSerializer<CafSourceOptions> {

    override fun deserialize(decoder: Decoder): CafSourceOptions {
        val input = decoder.beginStructure(descriptor)
        var withCredentials = false
        var manifestWithCredentials = false
        // one bit per element decoded so far
        var seen = 0
        var decoding = true
        while (decoding) {
            when (val i = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> decoding = false
                // A repeated key simply overwrites the earlier value, and its bit is already set.
                0 -> { withCredentials = input.decodeBooleanElement(descriptor, 0); seen = seen or 1 }
                1 -> { manifestWithCredentials = input.decodeBooleanElement(descriptor, 1); seen = seen or 2 }
                else -> throw UnknownFieldException(i)
            }
        }
        input.endStructure(descriptor)
        // Both bits must be set. With only withCredentials present, seen is 1, and 1 and 3 gives
        // 1, so the library throws a missing-field error for manifestWithCredentials.
        if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)
        return CafSourceOptions(withCredentials, manifestWithCredentials)
    }

    override fun serialize(encoder: Encoder, value: CafSourceOptions) {
        val output = encoder.beginStructure(descriptor)
        output.encodeBooleanElement(descriptor, 0, value.withCredentials)
        output.encodeBooleanElement(descriptor, 1, value.manifestWithCredentials)
        output.endStructure(descriptor)
    }
}
