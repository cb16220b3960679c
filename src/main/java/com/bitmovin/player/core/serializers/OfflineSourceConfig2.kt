/*
 * Defines the kotlinx.serialization form of an offline source config, written under the serial
 * name given on the class rather than the class's own name. Fields marked transient (URL, type,
 * source options and the two files) still reach SourceConfigBase but are left out of the encoded
 * form. The two files are stored instead as absolute path strings under "cache_dir" and
 * "state_file". The DRM id is stored under "drm_key", and the restrict-to-offline flag under
 * "restrict_to_offline".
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
import java.io.File
import kotlinx.serialization.Contextual
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The opt-in is needed for EncodeDefault. Its NEVER fields are left out when they equal their
 * default. Transient fields fall back to their defaults on decode, so a decoded instance has an
 * empty URL, a Progressive type and null files. Title, thumbnail track, DRM id and the offline
 * flag have no default and must be present in the input.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
@SerialName("com.bitmovin.player.json.serializers.OfflineSourceConfigSurrogate")
internal class OfflineSourceConfig2(
    @Transient
    private val url: String = "",
    @Transient
    private val type: SourceType = SourceType.Progressive,
    override val title: String?,
    override val description: String? = null,
    private val poster: String? = null,
    private val isPersistentPoster: Boolean = false,
    @Transient
    private val sourceOptions: SourceOptions? = null,
    override val subtitleTracks: List<@Contextual SubtitleTrack> = emptyList(),
    @Contextual
    override val thumbnailTrack: ThumbnailTrack?,
    @Serializable(with = DrmConfigSerializer::class)
    override val drm: DrmConfig? = null,
    @Contextual
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    override val vr: VrConfig = VrConfig(),
    override val videoCodecPriority: List<String> = emptyList(),
    override val audioCodecPriority: List<String> = emptyList(),
    override val metadata: Map<String, String>? = null,
    @SerialName("drm_key")
    val drmId: ByteArray?,
    @Transient
    private val cacheDirectory: File? = null,
    @Transient
    private val trackStateFile: File? = null,
    @SerialName("restrict_to_offline")
    val isRestrictToOffline: Boolean,
    @Contextual
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    override val liveConfig: SourceLiveConfig? = null,
    @Contextual
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    override val networkConfig: SourceNetworkConfig = SourceNetworkConfig(),
    @Contextual
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    override val adaptationConfig: SourceAdaptationConfig = SourceAdaptationConfig(),
) : SourceConfigBase(url, type, poster, isPersistentPoster, sourceOptions) {

    // The transient files are persisted through their absolute paths.
    @SerialName("cache_dir")
    val cacheDir: String? = cacheDirectory?.absolutePath

    // Body properties with initializers are still serialized, and a decoded value replaces the
    // initializer. So after decoding, cacheDir and stateFile keep the stored paths even though
    // both files are null. A relative file is resolved against the working directory before its
    // path is stored.
    @SerialName("state_file")
    val stateFile: String? = trackStateFile?.absolutePath
}
