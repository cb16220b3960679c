/*
 * Turns one source into the Google Cast MediaInfo that the receiver loads, and checks whether a
 * remote item's content id matches that source. Both the content id and the content URL are the
 * source URL, so `matchesContentId` is a plain string comparison against that URL.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.casting.GoogleCastMediaInfoConfig
import com.bitmovin.player.api.casting.RemoteControlConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.util.toMimeType
import com.google.android.gms.cast.MediaInfo

class CastMediaInfoBuilder(
    private val sourceConfig: SourceConfig,
    private val remoteControlConfig: RemoteControlConfig,
) {

    fun build(): MediaInfo {
        // When no `onConfigureMediaInfo` callback is set, a default `GoogleCastMediaInfoConfig`
        // supplies the media type used for the metadata.
        val mediaInfoConfig = remoteControlConfig.onConfigureMediaInfo?.onConfigure(sourceConfig) ?: GoogleCastMediaInfoConfig()
        val metadata = CastMediaMapper.metadata(sourceConfig, mediaInfoConfig.mediaType)

        return MediaInfo.Builder(CastMediaMapper.contentId(sourceConfig)).apply {
            setContentUrl(sourceConfig.url)
            setStreamType(MediaInfo.STREAM_TYPE_NONE)
            setContentType(sourceConfig.toMimeType())
            setMetadata(metadata)
            // The DRM settings and request-credential flags travel to the receiver as JSON custom
            // data.
            CastMediaMapper.customData(sourceConfig, remoteControlConfig)
                ?.let(CastMediaMapper::toJson)
                ?.let(::setCustomData)
            // Subtitle tracks are converted into Cast media tracks so the receiver can offer them.
            setMediaTracks(sourceConfig.subtitleTracks.toCastMediaTracks())
        }.build()
    }

    fun matchesContentId(contentId: String): Boolean {
        return CastMediaMapper.contentId(sourceConfig) == contentId
    }
}
