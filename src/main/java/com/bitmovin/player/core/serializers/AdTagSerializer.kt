/*
 * Converts an AdTag to and from a structure of two required elements, a "url" string and a "type"
 * written with AdTagType's own serializer. deserialize accepts the elements in whatever order the
 * decoder reports them, records each arrival in a bit mask, and fails once the structure ends if
 * either is missing. serialize always writes both, in index order. The indices 0 and 1 set up in
 * the descriptor are used by both directions, so the when-branches and encode calls must stay
 * aligned with them.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.AdTag
import com.bitmovin.player.api.advertising.AdTagType
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.serializer

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object AdTagSerializer : KSerializer<AdTag> {

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.advertising.AdTag",
        null,
        2
    ).apply {
        // Marking both elements non-optional makes them required; a missing one is reported
        // through throwMissingFieldException below.
        addElement("url", false)
        addElement("type", false)
    }

    override fun deserialize(decoder: Decoder): AdTag {
        val input = decoder.beginStructure(descriptor)
        // Bit mask of the elements read so far
        var seen = 0
        var url: String? = null
        var type: AdTagType? = null

        loop@ while (true) {
            // Returns the index of the next element present in the input, so "type" may arrive
            // before "url".
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    url = input.decodeStringElement(descriptor, index)
                    seen = seen or 1
                }
                1 -> {
                    // The earlier value of type is passed in, so a decoder that meets the key
                    // twice can use the value it already has.
                    type = input.decodeSerializableElement(descriptor, index, serializer<AdTagType>(), type)
                    seen = seen or 2
                }
                else -> throw UnknownFieldException(index)
            }
        }

        input.endStructure(descriptor)
        // Example: if only "url" was present, seen is 1, and 1 and 3 gives 1, which is not 3, so a
        // MissingFieldException naming "type" is thrown.
        if (3 != (seen and 3)) {
            throwMissingFieldException(seen, 3, descriptor)
        }
        // The !! calls cannot throw here because the mask check above proves that both locals were
        // assigned.
        return AdTag(url = url!!, type = type!!)
    }

    override fun serialize(encoder: Encoder, value: AdTag) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.url)
        output.encodeSerializableElement(descriptor, 1, serializer<AdTagType>(), value.type)
        output.endStructure(descriptor)
    }
}
