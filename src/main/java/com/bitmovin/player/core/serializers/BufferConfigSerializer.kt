/*
 * Maps a buffer configuration to a structure of three optional elements and back, filling in a
 * default for each element the input leaves out. Deserialization records in a bit mask which
 * elements arrived and substitutes a default for each missing one. Serialization omits any value
 * equal to that same default unless the format asks for defaults. The defaults in the two methods
 * must therefore stay in step, or a value that was left out would decode differently from how it
 * was encoded.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.buffer.BufferConfig
import com.bitmovin.player.api.buffer.BufferMediaTypeConfig
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.UnknownFieldException

@OptIn(ExperimentalSerializationApi::class)
internal object BufferConfigSerializer : KSerializer<BufferConfig> {

    /**
     * The element order fixes the indices 0, 1 and 2 that both methods use.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.buffer.BufferConfig") {
            element(
                "audioAndVideo",
                ContextualSerializer(BufferMediaTypeConfig::class).descriptor,
                isOptional = true
            )
            // Both thresholds are plain doubles, with no range check in either direction.
            element<Double>("startupThreshold", isOptional = true)
            element<Double>("restartThreshold", isOptional = true)
        }

    override fun deserialize(decoder: Decoder): BufferConfig {
        var audioAndVideo: BufferMediaTypeConfig? = null
        var startupThreshold: Double = 0.0
        var restartThreshold: Double = 0.0
        // Bit 1 marks audioAndVideo, bit 2 startupThreshold and bit 4 restartThreshold as read. A
        // repeated key sets its bit again and overwrites the earlier value.
        var set: Int = 0
        decoder.beginStructure(descriptor).also { compositeDecoder ->
            loop@ while (true) {
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    0 -> {
                        // This contextual serializer has no fallback, so the format's serializers
                        // module has to supply a serializer for BufferMediaTypeConfig.
                        audioAndVideo = compositeDecoder.decodeSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(BufferMediaTypeConfig::class, null, emptyArray()),
                            audioAndVideo
                        )
                        set = set or 1
                    }

                    1 -> {
                        startupThreshold = compositeDecoder.decodeDoubleElement(descriptor, 1)
                        set = set or 2
                    }

                    2 -> {
                        restartThreshold = compositeDecoder.decodeDoubleElement(descriptor, 2)
                        set = set or 4
                    }

                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> throw UnknownFieldException(index)
                }
            }
        }.endStructure(descriptor)
        // For example, input holding only startupThreshold 3.0 leaves set at 2. The result then
        // has a fresh BufferMediaTypeConfig(), startupThreshold 3.0 and restartThreshold 5.0.
        return BufferConfig(
            audioAndVideo = if ((set and 1) == 0) BufferMediaTypeConfig() else audioAndVideo as BufferMediaTypeConfig,
            startupThreshold = if ((set and 2) == 0) 2.5 else startupThreshold,
            restartThreshold = if ((set and 4) == 0) 5.0 else restartThreshold
        )
    }

    override fun serialize(encoder: Encoder, value: BufferConfig) {
        encoder.beginStructure(descriptor).apply {
            // The media type config is skipped only when equals reports it equal to a newly built
            // default. The two thresholds that follow are written only when Double.compare finds
            // them different from 2.5 and 5.0, or when defaults are requested.
            if (shouldEncodeElementDefault(descriptor, 0) ||
                value.audioAndVideo != BufferMediaTypeConfig()
            ) {
                encodeSerializableElement(
                    descriptor,
                    0,
                    ContextualSerializer(BufferMediaTypeConfig::class, null, emptyArray()),
                    value.audioAndVideo
                )
            }
        }.also { it ->
            if (it.shouldEncodeElementDefault(descriptor, 1) ||
                java.lang.Double.compare(
                    value.startupThreshold,
                    2.5
                ) != 0
            ) it.encodeDoubleElement(descriptor, 1, value.startupThreshold)
        }.also { it ->
            if (it.shouldEncodeElementDefault(descriptor, 2) ||
                java.lang.Double.compare(
                    value.restartThreshold,
                    5.0
                ) != 0
            ) it.encodeDoubleElement(descriptor, 2, value.restartThreshold)
        }.endStructure(descriptor)
    }
}
