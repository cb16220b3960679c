/*
 * Reads and writes BufferMediaTypeConfig by copying its forward duration into a private surrogate
 * and back, leaving the format work to the surrogate's generated serializer.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.buffer.BufferMediaTypeConfig
import kotlinx.serialization.*
import kotlinx.serialization.descriptors.*
import kotlinx.serialization.encoding.*

internal object BufferMediaTypeConfigSerializer : KSerializer<BufferMediaTypeConfig> {
    @Serializable
    @SerialName("com.bitmovin.player.api.buffer.BufferMediaTypeConfig")
    private class Surrogate(val forwardDuration: Double = 50.0) {
        constructor(bufferMediaTypeConfig: BufferMediaTypeConfig) :
            this(forwardDuration = bufferMediaTypeConfig.forwardDuration)
    }

    private val serializer = Surrogate.serializer()

    override val descriptor: SerialDescriptor = serializer.descriptor

    override fun deserialize(decoder: Decoder): BufferMediaTypeConfig {
        return Surrogate.serializer().deserialize(decoder).let { s ->
            BufferMediaTypeConfig(forwardDuration = s.forwardDuration)
        }
    }

    // Encoding first copies the config's current duration, such as 30.0, into a new surrogate.
    override fun serialize(encoder: Encoder, value: BufferMediaTypeConfig) {
        Surrogate.serializer().serialize(encoder, Surrogate(value))
    }
}
