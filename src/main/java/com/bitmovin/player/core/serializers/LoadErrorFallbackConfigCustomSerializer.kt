/*
 * Hand-written kotlinx serializer for LoadErrorFallbackConfig.Custom that writes and reads an
 * empty structure under a fixed descriptor name, so any member in the input makes decoding fail.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.LoadErrorFallbackConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object LoadErrorFallbackConfigCustomSerializer :
    KSerializer<LoadErrorFallbackConfig.Custom> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor(
            "com.bitmovin.player.api.LoadErrorFallbackConfig.Custom"
        )

    override fun serialize(encoder: Encoder, value: LoadErrorFallbackConfig.Custom) {
        // Custom has no serialized members, so an empty structure is written.
        encoder.beginStructure(descriptor).endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): LoadErrorFallbackConfig.Custom {
        val dec = decoder.beginStructure(descriptor)
        // The first index must be DECODE_DONE; any field present means the input carries data
        // Custom cannot hold, so decoding throws instead of skipping it.
        val index = dec.decodeElementIndex(descriptor)
        if (index != CompositeDecoder.DECODE_DONE) {
            throw UnknownFieldException(index)
        }
        dec.endStructure(descriptor)
        // Every decoded value is rebuilt with a null argument, since nothing was read.
        return LoadErrorFallbackConfig.Custom(null)
    }
}
