/*
 * Maps a source config's type to a manifest MIME type and turns the config into a built MediaItem.
 */
package com.bitmovin.player.core.util

import com.bitmovin.player.core.exoplayer.MediaItem
import com.bitmovin.media3.common.StreamKey
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType

internal fun SourceConfig.toMimeType(): String {
    // Each of the four source types has its own branch, and Progressive always maps to the MP4
    // MIME type whatever the URL's container.
    return when (type) {
        SourceType.Dash -> ManifestMimeType.Dash.mimeType
        SourceType.Hls -> ManifestMimeType.Hls.mimeType
        SourceType.Smooth -> ManifestMimeType.SmoothStreaming.mimeType
        SourceType.Progressive -> ManifestMimeType.VideoMimeType.Mp4.mimeType
    }
}

/**
 * The StreamKey list, which may be null, is handed to createMediaItem as streamKeys.
 */
internal fun SourceConfig.buildMediaItem(
    drmConfigs: List<StreamKey>?,
    playerConfig: PlayerConfig,
): MediaItem {
    // The builder returned by createMediaItem is built at once, so callers get a finished
    // MediaItem.
    return createMediaItem(
        sourceConfig = this,
        streamKeys = drmConfigs,
        playerConfig = playerConfig,
    ).build()
}
