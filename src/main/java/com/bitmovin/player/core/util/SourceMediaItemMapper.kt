/*
 * Turns a SourceConfig and PlayerConfig into a MediaItem.Builder. The URI and MIME type come from
 * the source, and the live settings come from merging the source and player live configs.
 */
package com.bitmovin.player.core.util

import com.bitmovin.media3.common.MediaItem
import com.bitmovin.media3.common.MediaItem.LiveConfiguration
import com.bitmovin.media3.common.StreamKey
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.source2.LiveConfigResolver

internal fun createMediaItem(
    sourceConfig: SourceConfig,
    streamKeys: List<StreamKey>?,
    playerConfig: PlayerConfig,
): MediaItem.Builder {
    return MediaItem.Builder()
        .applyMediaItemConfig(sourceConfig, playerConfig)
        .apply {
            // Stream keys are set only for a non-null list; null leaves the builder's default.
            streamKeys?.let(::setStreamKeys)
        }
}

private fun MediaItem.Builder.applyMediaItemConfig(sourceConfig: SourceConfig, playerConfig: PlayerConfig): MediaItem.Builder {
    setLiveConfiguration(LiveConfiguration.Builder().applyLiveConfig(sourceConfig, playerConfig).build())
    setUri(sourceConfig.url)
    setMimeType(sourceConfig.toMimeType())
    return this
}

private fun LiveConfiguration.Builder.applyLiveConfig(sourceConfig: SourceConfig, playerConfig: PlayerConfig): LiveConfiguration.Builder {
    val resolvedLiveConfig = LiveConfigResolver.resolveSourceLiveConfig(sourceConfig.liveConfig, playerConfig.liveConfig)

    // Target offset is set only when the resolved config has a target latency; the value passes
    // through TimeUnits.secondsFromDouble.
    resolvedLiveConfig.targetLatency?.let {
        setTargetOffsetMs(TimeUnits.secondsFromDouble(it))
    }
    // The fallback rate becomes the minimum speed and the catch-up rate the maximum, e.g. 0.95 and
    // 1.05.
    setMinPlaybackSpeed(resolvedLiveConfig.fallbackConfig.playbackRate.toFloat())
    setMaxPlaybackSpeed(resolvedLiveConfig.catchupConfig.playbackRate.toFloat())
    return this
}
