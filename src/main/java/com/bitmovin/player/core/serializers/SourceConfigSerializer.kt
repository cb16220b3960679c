/*
 * Maps SourceConfig to and from a SourceConfigSurrogate, leaving the structure encoding to the
 * surrogate's generated serializer. deserialize reads a surrogate, derives url and type from it
 * through SourceMapper, and copies the remaining fields into a new SourceConfig. serialize builds
 * a surrogate from the config's properties and writes it.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.media.LabelingConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceOptions
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object SourceConfigSerializer : KSerializer<SourceConfig> {

    private val surrogateSerializer: KSerializer<SourceConfigSurrogate> =
        SourceConfigSurrogate.serializer()

    /**
     * Reusing the surrogate's descriptor makes the format see exactly SourceConfigSurrogate's
     * structure for every SourceConfig.
     */
    override val descriptor = surrogateSerializer.descriptor

    override fun deserialize(decoder: Decoder): SourceConfig {
        val surrogate: SourceConfigSurrogate = decoder.decodeSerializableValue(surrogateSerializer)
        // The destructuring needs toSourceItem's result to expose url and type as its first two
        // components.
        val (url, type) = SourceMapper.toSourceItem(surrogate)

        return SourceConfig(
            url = url,
            type = type,
            title = surrogate.title,
            description = surrogate.description,
            posterSource = surrogate.poster,
            isPosterPersistent = surrogate.options.isPosterPersistent ?: false,
            subtitleTracks = surrogate.subtitleTracks,
            thumbnailTrack = surrogate.thumbnailTrack,
            drmConfig = surrogate.drm,
            labelingConfig = LabelingConfig(),
            vrConfig = surrogate.vr,
            videoCodecPriority = surrogate.videoCodecPriority,
            audioCodecPriority = surrogate.audioCodecPriority,
            options = SourceOptions(
                surrogate.options.startOffset,
                surrogate.options.startOffsetTimelineReference,
            ),
            metadata = surrogate.metadata,
            liveConfig = surrogate.liveConfig,
            networkConfig = surrogate.networkConfig,
            adaptationConfig = surrogate.adaptationConfig,
        )
    }

    override fun serialize(encoder: Encoder, value: SourceConfig) {
        // Arguments are positional, so their order must match SourceConfigSurrogate's constructor
        // parameters.
        val surrogate = SourceConfigSurrogate(
            value.url,
            value.type,
            value.title,
            value.description,
            value.posterSource,
            value.isPosterPersistent,
            value.options,
            value.subtitleTracks,
            value.thumbnailTrack,
            value.drmConfig,
            value.vrConfig,
            value.videoCodecPriority,
            value.audioCodecPriority,
            value.metadata,
            value.liveConfig,
            value.networkConfig,
            value.adaptationConfig,
        )
        encoder.encodeSerializableValue(surrogateSerializer, surrogate)
    }
}
