/*
 * Converts AdSource to and from a four-element structure by hand: type and tag are required, and
 * the two timeouts are optional with a default of 8.0. Decoding takes elements in whatever order
 * they arrive, stores them in nullable locals and marks each in a bitmask. It then rejects input
 * that lacks type or tag and fills any absent timeout with 8.0. Encoding always writes type and
 * tag, and it leaves out a timeout equal to 8.0 unless the format asks for defaults, so an omitted
 * timeout decodes back to the same value.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.AdSource
import com.bitmovin.player.api.advertising.AdSourceType
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object AdSourceSerializer : KSerializer<AdSource> {

    override val descriptor = buildClassSerialDescriptor(
        serialName = "com.bitmovin.player.api.advertising.AdSource",
    ) {
        // Element indices follow declaration order: type 0, tag 1, vastLoadTimeout 2,
        // videoLoadTimeout 3. The index branches in deserialize and serialize depend on that
        // order.
        element<AdSourceType>(
            elementName = "type",
            isOptional = false,
        )
        element<String>(
            elementName = "tag",
            isOptional = false,
        )
        element<Double>(
            elementName = "vastLoadTimeout",
            isOptional = true,
        )
        element<Double>(
            elementName = "videoLoadTimeout",
            isOptional = true,
        )
    }

    override fun deserialize(decoder: Decoder): AdSource {
        var _type: AdSourceType? = null
        var _tag: String? = null
        var _vastLoadTimeout: Double? = null
        var _videoLoadTimeout: Double? = null
        // Bit values mark which element has been read: 1 type, 2 tag, 4 vastLoadTimeout, 8
        // videoLoadTimeout.
        var seen = 0
        decoder.decodeStructure(descriptor) {
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    // Any index outside 0..3 raises UnknownFieldException. If a key repeats, the
                    // later value overwrites the local.
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        _type = decodeSerializableElement(
                            descriptor,
                            0,
                            AdSourceType.serializer(),
                            _type,
                        )
                        seen = seen or 1
                    }
                    1 -> {
                        _tag = decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        _vastLoadTimeout = decodeDoubleElement(descriptor, 2)
                        seen = seen or 4
                    }
                    3 -> {
                        _videoLoadTimeout = decodeDoubleElement(descriptor, 3)
                        seen = seen or 8
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Only bits 1 and 2 are required. For example, input holding only a tag gives seen = 2,
        // and 2 and 3 = 2, so a missing-field error naming type is thrown before the !! below is
        // reached.
        if ((seen and 3) != 3) {
            throwMissingFieldException(seen, 3, descriptor)
        }
        return AdSource(
            _type!!,
            _tag!!,
            _vastLoadTimeout ?: 8.0,
            _videoLoadTimeout ?: 8.0,
        )
    }

    override fun serialize(encoder: Encoder, value: AdSource) {
        val type = value.type
        val tag = value.tag
        val vastLoadTimeout = value.vastLoadTimeout
        val videoLoadTimeout = value.videoLoadTimeout
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(
                descriptor,
                0,
                AdSourceType.serializer(),
                type,
            )
            encodeStringElement(descriptor, 1, tag)
            // Example: a timeout of 8.0 in a format that does not encode defaults is skipped,
            // while 10.0 is written. On decoding, the skipped value comes back as 8.0 through the
            // ?: fallback above.
            if (shouldEncodeElementDefault(descriptor, 2) || vastLoadTimeout.compareTo(8.0) != 0) {
                encodeDoubleElement(descriptor, 2, vastLoadTimeout)
            }
            if (shouldEncodeElementDefault(descriptor, 3) || videoLoadTimeout.compareTo(8.0) != 0) {
                encodeDoubleElement(descriptor, 3, videoLoadTimeout)
            }
        }
    }
}
