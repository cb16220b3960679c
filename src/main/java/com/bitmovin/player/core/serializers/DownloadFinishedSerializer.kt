/*
 * Converts SourceEvent.DownloadFinished to and from any kotlinx.serialization format by hand, with
 * the seven-element class descriptor serving as the schema for both directions. The order of
 * elements in the descriptor fixes the indices 0 to 6 that serialize writes and deserialize
 * matches on. Adding, removing or reordering an element therefore means changing all three places
 * together. Decoding stores each field in a nullable local and records it in a bit mask, and it
 * builds the event only once the mask shows that every element arrived.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.network.HttpRequestType
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.serializer

@OptIn(InternalSerializationApi::class)
object DownloadFinishedSerializer : KSerializer<SourceEvent.DownloadFinished> {

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.DownloadFinished",
    ) {
        element<HttpRequestType>("downloadType")
        element<String>("url")
        // This element is declared as a nullable String but is not optional, so the key must still
        // be present. A null value has to be written explicitly, as serialize does.
        element<String?>("lastRedirectLocation")
        element<Double>("downloadTime")
        element<Int>("httpStatus")
        element<Long>("size")
        element<Boolean>("isSuccess")
    }

    override fun deserialize(decoder: Decoder): SourceEvent.DownloadFinished {
        var downloadType: HttpRequestType? = null
        var url: String? = null
        var lastRedirectLocation: String? = null
        var downloadTime: Double? = null
        var httpStatus: Int? = null
        var size: Long? = null
        var isSuccess: Boolean? = null
        // One bit per field read; all seven fields are required.
        var seenFields = 0

        // Elements may arrive in whatever order the format yields them. Each branch stores its
        // value and sets the bit for its index, from 0x01 for index 0 up to 0x40 for index 6. Any
        // index outside 0..6 is rejected as unknown.
        decoder.decodeStructure(descriptor) {
            while (true) {
                when (val fieldIndex = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        // The current value is passed in as the previous value, which matters only
                        // if the format reports the same element more than once.
                        downloadType = decodeSerializableElement(descriptor, 0, serializer<HttpRequestType>(), downloadType)
                        seenFields = seenFields or 0x01
                    }
                    1 -> {
                        url = decodeStringElement(descriptor, 1)
                        seenFields = seenFields or 0x02
                    }
                    2 -> {
                        lastRedirectLocation = decodeNullableSerializableElement(descriptor, 2, String.serializer(), lastRedirectLocation)
                        seenFields = seenFields or 0x04
                    }
                    3 -> {
                        downloadTime = decodeDoubleElement(descriptor, 3)
                        seenFields = seenFields or 0x08
                    }
                    4 -> {
                        httpStatus = decodeIntElement(descriptor, 4)
                        seenFields = seenFields or 0x10
                    }
                    5 -> {
                        size = decodeLongElement(descriptor, 5)
                        seenFields = seenFields or 0x20
                    }
                    6 -> {
                        isSuccess = decodeBooleanElement(descriptor, 6)
                        seenFields = seenFields or 0x40
                    }
                    else -> throw UnknownFieldException(fieldIndex)
                }
            }
        }
        // 0x7f is the seven low bits. For example, if isSuccess never arrived, seenFields is 0x3f,
        // and 0x3f and 0x7f is 0x3f rather than 0x7f, so a missing-field error naming the absent
        // element is thrown.
        if ((seenFields and 0x7f) != 0x7f) {
            throwMissingFieldException(seenFields, 0x7f, descriptor)
        }

        // The mask check guarantees that every local asserted with !! was assigned, so those
        // assertions cannot fail here. Only lastRedirectLocation may legitimately be null.
        return SourceEvent.DownloadFinished(
            downloadType = downloadType!!,
            url = url!!,
            lastRedirectLocation = lastRedirectLocation,
            downloadTime = downloadTime!!,
            httpStatus = httpStatus!!,
            size = size!!,
            isSuccess = isSuccess!!,
        )
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.DownloadFinished) {
        // Every element is always written in index order, including a null lastRedirectLocation,
        // so the output passes deserialize's check that all fields are present.
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, serializer<HttpRequestType>(), value.downloadType)
            encodeStringElement(descriptor, 1, value.url)
            encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.lastRedirectLocation)
            encodeDoubleElement(descriptor, 3, value.downloadTime)
            encodeIntElement(descriptor, 4, value.httpStatus)
            encodeLongElement(descriptor, 5, value.size)
            encodeBooleanElement(descriptor, 6, value.isSuccess)
        }
    }
}
