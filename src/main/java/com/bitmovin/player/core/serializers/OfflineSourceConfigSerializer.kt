/*
 * Converts OfflineSourceConfig to and from an OfflineSourceConfigSurrogate, so the surrogate's
 * generated serializer defines the stored form. Encoding copies the config's properties into the
 * surrogate, storing cacheDirectory as cacheDir and trackStateFile as stateFile. Decoding reads
 * the surrogate, gets the url and source type from SourceMapper.toSourceItem, passes those and the
 * offline-specific fields to the constructor, and then assigns the remaining optional properties
 * on the new instance.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.offline.OfflineSourceConfig
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.io.File

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object OfflineSourceConfigSerializer : KSerializer<OfflineSourceConfig> {
    /**
     * The descriptor is the surrogate's, matching the surrogate value that serialize writes and
     * deserialize reads.
     */
    override val descriptor = OfflineSourceConfigSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: OfflineSourceConfig) {
        // The surrogate's field names are the encoded keys; cacheDir and stateFile receive the
        // File values read from cacheDirectory and trackStateFile.
        OfflineSourceConfigSurrogate(
            url = value.url,
            type = value.type,
            title = value.title,
            description = value.description,
            posterSource = value.posterSource,
            isPosterPersistent = value.isPosterPersistent,
            options = value.options,
            subtitleTracks = value.subtitleTracks,
            thumbnailTrack = value.thumbnailTrack,
            drmConfig = value.drmConfig,
            vrConfig = value.vrConfig,
            videoCodecPriority = value.videoCodecPriority,
            audioCodecPriority = value.audioCodecPriority,
            metadata = value.metadata,
            drmId = value.drmId,
            cacheDir = value.cacheDirectory,
            stateFile = value.trackStateFile,
            isRestrictToOffline = value.isRestrictToOffline,
            liveConfig = value.liveConfig,
            networkConfig = value.networkConfig,
        ).let { surrogate ->
            encoder.encodeSerializableValue(OfflineSourceConfigSurrogate.serializer(), surrogate)
        }
    }

    override fun deserialize(decoder: Decoder): OfflineSourceConfig {
        // Decoding is delegated entirely to the surrogate's generated serializer; the rest of this
        // method only maps its fields.
        val surrogate = decoder.decodeSerializableValue(OfflineSourceConfigSurrogate.serializer())
        // SourceMapper.toSourceItem derives the url and source type from the surrogate, and its
        // result is destructured into the two constructor arguments.
        val (url, sourceType) = with(surrogate) {
            SourceMapper.toSourceItem(this)
        }

        // The constructor takes the url, type and offline-only fields; everything else is set
        // afterwards in the apply block.
        return OfflineSourceConfig(
            url = url,
            type = sourceType,
            drmId = surrogate.drmId,
            cacheDirectory = File(surrogate.cacheDir!!),
            trackStateFile = File(surrogate.stateFile!!),
            isRestrictToOffline = surrogate.isRestrictToOffline,
        ).apply {
            // These assignments run on the freshly constructed config before it is returned.
            title = surrogate.title
            description = surrogate.description
            subtitleTracks = surrogate.subtitleTracks
            thumbnailTrack = surrogate.thumbnailTrack
            // The surrogate exposes the DRM and VR settings as drm and vr, which map to drmConfig
            // and vrConfig.
            drmConfig = surrogate.drm
            vrConfig = surrogate.vr
            videoCodecPriority = surrogate.videoCodecPriority
            audioCodecPriority = surrogate.audioCodecPriority
            metadata = surrogate.metadata
            liveConfig = surrogate.liveConfig
            networkConfig = surrogate.networkConfig
        }
    }
}
