/*
 * Converts an AdSurvey to and from a structure of two nullable strings, uri and type. Both methods
 * walk the shared descriptor by element index. Deserialize collects elements in whatever order the
 * decoder reports them and records which ones it has seen in a bitmask. It then requires both
 * before building the result.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.vast.AdSurvey
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/** The serializer for the [AdSurvey] class. */
internal object AdSurveySerializer : KSerializer<AdSurvey> {
    /**
     * Element order fixes the indexes used below: uri is 0 and type is 1. Neither element is
     * marked optional, so both must be present in the input.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.advertising.vast.AdSurvey", null, 2).apply {
            addElement("uri")
            addElement("type")
        }

    override fun deserialize(decoder: Decoder): AdSurvey {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Bit 1 marks uri as seen and bit 2 marks type; a present but null value still sets its
        // bit.
        var seenElements = 0
        var uri: String? = null
        var type: String? = null
        loop@ while (true) {
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    // Nullable decoding accepts an explicit null, and the previous value is passed
                    // along in case the element repeats.
                    uri = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        index,
                        String.serializer(),
                        uri,
                    )
                    seenElements = seenElements or 1
                }
                1 -> {
                    type = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        index,
                        String.serializer(),
                        type,
                    )
                    seenElements = seenElements or 2
                }

                else -> throw UnknownFieldException(index)
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Both elements are required, even though their values may be null
        if ((seenElements and 3) != 3) {
            // The mask shows which element is absent; for example, a mask of 1 means type is
            // missing and a mask of 0 means both are.
            throwMissingFieldException(seenElements, 3, descriptor)
        }
        // Either argument may be null here, because only presence was checked.
        return AdSurvey(uri, type)
    }

    /**
     * Both elements are always written, null or not, so the output always satisfies the presence
     * check in deserialize.
     */
    override fun serialize(encoder: Encoder, value: AdSurvey) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.uri)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.type)
        compositeEncoder.endStructure(descriptor)
    }
}
