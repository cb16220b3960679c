/*
 * Reads and writes an HTTP status code entry as a structure with one required element,
 * statusCodes, which is a list of Ints. deserialize loops over element indices until the decoder
 * reports done. It records whether the element appeared and rejects the input if it did not.
 * serialize writes the same single element, so any encoded value can be read back.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.LoadErrorFallbackConfig
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object HttpStatusCodeSerializer : KSerializer<LoadErrorFallbackConfig.HttpStatusCode> {
    /**
     * Descriptor with exactly one element, and the false flag marks statusCodes as not optional,
     * which is the descriptor throwMissingFieldException reports against.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.LoadErrorFallbackConfig.HttpStatusCode",
        null,
        1,
    ).apply {
        addElement("statusCodes", false)
    }

    override fun deserialize(decoder: Decoder): LoadErrorFallbackConfig.HttpStatusCode {
        var statusCodes: List<Int>? = null
        // Bit mask of decoded elements, and with a single element the value 1 means statusCodes
        // was read.
        var seen = 0

        decoder.decodeStructure(descriptor) {
            loop@while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> {
                        statusCodes = decodeSerializableElement(
                            descriptor,
                            0,
                            ListSerializer(Int.serializer()),
                            statusCodes,
                        )
                        seen = 1
                    }
                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        // Input without the element, such as an empty object, leaves seen at 0, so a missing-field
        // exception is thrown before the !! below is reached.
        if (seen != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }
        // statusCodes is non-null here because seen becomes 1 only in the same branch that assigns
        // it.
        return LoadErrorFallbackConfig.HttpStatusCode(statusCodes!!)
    }

    override fun serialize(encoder: Encoder, value: LoadErrorFallbackConfig.HttpStatusCode) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, ListSerializer(Int.serializer()), value.statusCodes)
        }
    }
}
