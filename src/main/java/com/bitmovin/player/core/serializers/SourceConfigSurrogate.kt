/*
 * Defines the serializable form of a source configuration, which kotlinx.serialization encodes and
 * decodes before the values reach SourceConfigBase. The url, type and sourceOptions parameters are
 * @Transient, so they are never written or read. On decoding they take their declared defaults,
 * and the constructor passes them on to the base class together with poster and
 * isPersistentPoster. Members marked EncodeDefault NEVER are left out of the output while they
 * still equal their defaults. @Contextual members need a serializer registered in the runtime
 * SerializersModule, or serializing them fails.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.live.SourceLiveConfig
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.ThumbnailTrack
import com.bitmovin.player.api.source.SourceAdaptationConfig
import com.bitmovin.player.api.source.SourceNetworkConfig
import com.bitmovin.player.api.source.SourceOptions
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.api.vr.VrConfig
import kotlinx.serialization.Contextual
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The opt-in is needed because EncodeDefault is an experimental API. The SerialName gives the
 * descriptor a fixed name that does not depend on this package. By default, title and
 * thumbnailTrack must be present when decoding even though they are nullable, because they have no
 * default value.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
@SerialName("com.bitmovin.player.json.serializers.SourceConfigSurrogate")
internal class SourceConfigSurrogate(
    // Not serialized; only handed on to the base class.
    @Transient private val url: String = "",
    @Transient private val type: SourceType = SourceType.Progressive,
    override val title: String?,
    override val description: String? = null,
    val poster: String? = null,
    private val isPersistentPoster: Boolean = false,
    @Transient private val sourceOptions: SourceOptions? = null,
    override val subtitleTracks: List<@Contextual SubtitleTrack> = emptyList(),
    @Contextual override val thumbnailTrack: ThumbnailTrack?,
    @Serializable(with = DrmConfigSerializer::class) override val drm: DrmConfig? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER) @Contextual override val vr: VrConfig = VrConfig(),
    override val videoCodecPriority: List<String> = emptyList(),
    override val audioCodecPriority: List<String> = emptyList(),
    override val metadata: Map<String, String>? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER) @Contextual override val liveConfig: SourceLiveConfig? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER) @Contextual override val networkConfig: SourceNetworkConfig = SourceNetworkConfig(),
    @EncodeDefault(EncodeDefault.Mode.NEVER) @Contextual override val adaptationConfig: SourceAdaptationConfig = SourceAdaptationConfig(),
) : SourceConfigBase(url, type, poster, isPersistentPoster, sourceOptions)
