/*
 * A hand-written kotlinx.serialization serializer for AnalyticsLicenseData, which it describes as
 * a class with one nullable string element named key. Serializing writes that element at index 0
 * inside a structure. Deserializing loops over element indices until DECODE_DONE, records whether
 * index 0 appeared, and only then builds the object. The descriptor's element order and the index
 * 0 used in both directions must therefore stay in step.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.data.AnalyticsLicenseData
import kotlinx.serialization.ExperimentalSerializationApi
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

internal object AnalyticsLicenseDataSerializer : KSerializer<AnalyticsLicenseData> {
    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.bitmovin.player.api.event.data.AnalyticsLicenseData"
    ) {
        element<String?>("key")
    }

    override fun serialize(encoder: Encoder, value: AnalyticsLicenseData) {
        encoder.encodeStructure(descriptor) {
            encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.key)
        }
    }

    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
    override fun deserialize(decoder: Decoder): AnalyticsLicenseData {
        // A bitmask of the elements read: bit 0 stands for key, so 1 means key was present.
        var seen = 0
        val key = decoder.decodeStructure(descriptor) {
            var key: String? = null
            while (true) {
                when (val i = decodeElementIndex(descriptor)) {
                    0 -> {
                        // The previous key is passed as the old value, so a repeated key element
                        // replaces the earlier one. Any index other than 0 aborts with
                        // UnknownFieldException.
                        key = decodeNullableSerializableElement(descriptor, 0, String.serializer(), key)
                        seen = 1
                    }
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(i)
                }
            }
            key
        }
        // "key" is a required field, even though its value may be null
        if (seen != 1) {
            // When seen is 0 and the required mask is 1, the missing bit maps to element 0, so the
            // exception reports key as absent.
            throwMissingFieldException(seen, 1, descriptor)
        }

        return AnalyticsLicenseData(
            key = key
        )
    }
}
