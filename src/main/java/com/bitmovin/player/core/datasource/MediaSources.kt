/*
 * Builds the media items and media sources that feed playback. A managed source becomes a media
 * item carrying its offline stream keys. A loaded media source is wrapped so its timeline carries
 * the source options. Subtitle tracks are turned into extra sources and merged alongside the main
 * one. Sources for RTP streams come from an optional plugin that is checked for before use.
 */
package com.bitmovin.player.core.datasource

import S7.r_2
import android.os.Build
import com.bitmovin.media3.common.MediaItem
import com.bitmovin.media3.common.PlaybackParameters
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.media3.exoplayer.source.MergingMediaSource
import com.bitmovin.media3.exoplayer.source.ProgressiveMediaSource
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.source.SourceOptions
import com.bitmovin.player.base.internal.util.EnvironmentUtil
import com.bitmovin.player.core.error.MessageException
import com.bitmovin.player.core.exoplayer.LoadErrorRetryPolicy
import com.bitmovin.player.core.exoplayer.MediaPlayerCore
import com.bitmovin.player.core.source.MediaSourceManager
import com.bitmovin.player.core.source.SourceOptionsTimeline
import com.bitmovin.player.core.source.TimelineWrappingMediaSource
import com.bitmovin.player.core.source2.ManagedSource
import com.bitmovin.player.core.util.StreamKeyUtil
import com.bitmovin.player.core.util.toMediaItem
import com.bitmovin.player.valeria.internal.ValeriaFactory

internal fun createMediaItem(
    source: ManagedSource,
    config: PlayerConfig,
): MediaItem {
    return source.toMediaItem(config)
}

/**
 * The plugin check runs before the API level check, so a device missing the plugin gets the plugin
 * message even on an old API level. Either failure throws rather than returning a factory.
 */
internal fun createValeriaSourceFactory(bitmovinExoPlayer: MediaPlayerCore): ProgressiveMediaSource.Factory {
    if (!isValeriaAvailable()) {
        throw MessageException("RTP stream can not be played, required plugin not found.")
    }

    if (EnvironmentUtil.getBuildSdkInt() < Build.VERSION_CODES.N) {
        throw MessageException("RTP stream can not be played, Valeria plugin requires Android API level 24 or higher.")
    }

    // The plugin reports a speed. Only the speed of the player's playback parameters is replaced,
    // and the current pitch is read back and kept.
    return ValeriaFactory.getValeriaMediaSourceFactory { speed: Float ->
        bitmovinExoPlayer.playbackParameters = PlaybackParameters(speed, bitmovinExoPlayer.playbackParameters.pitch)
    }
}

/**
 * Presence is detected by loading the class by name. Any throwable from the lookup counts as
 * unavailable.
 */
private fun isValeriaAvailable() = runCatching { Class.forName("com.bitmovin.player.valeria.internal.ValeriaFactory") }
    .isSuccess

internal fun createLoadingMediaSource(
    mediaSource: MediaSource,
    mediaSourceManager: MediaSourceManager,
    options: SourceOptions,
    statusOnImpressionAndReadyCallsEnabled: Boolean,
): TimelineWrappingMediaSource = mediaSource.wrapMediaSource(mediaSourceManager, options, statusOnImpressionAndReadyCallsEnabled)

/**
 * Each timeline the wrapped source produces is replaced by a SourceOptionsTimeline built from that
 * timeline, the source options and the impression flag.
 */
private fun MediaSource.wrapMediaSource(
    mediaSourceManager: MediaSourceManager,
    options: SourceOptions,
    statusOnImpressionAndReadyCallsEnabled: Boolean,
) = TimelineWrappingMediaSource(
    mediaSource = this,
    mediaSourceManager = mediaSourceManager,
) { timeline ->
    SourceOptionsTimeline(
        timeline = timeline,
        options = options,
        statusOnImpressionAndReadyCallsEnabled = statusOnImpressionAndReadyCallsEnabled,
    )
}

internal fun createSubtitleMediaSource(
    mediaSource: MediaSource,
    subtitleTracks: List<SubtitleTrack>,
    trackSelector: TrackSelector,
    dataSourceFactoryHolder: DataSourceFactoryHolder,
    subtitleParserFactory: r_2,
    progressive: Boolean,
    loadErrorHandlingPolicy: LoadErrorRetryPolicy,
): MediaSource {
    return mediaSource.addSubtitleSources(
        subtitleTracks = subtitleTracks,
        trackSelector = trackSelector,
        dataSourceFactoryHolder = dataSourceFactoryHolder,
        subtitleParserFactory = subtitleParserFactory,
        progressive = progressive,
        loadErrorHandlingPolicy = loadErrorHandlingPolicy,
    )
}

/**
 * Two configs meet here. The offline stream keys come from the managed source's own config, while
 * the PlayerConfig argument is passed on unchanged.
 */
private fun ManagedSource.toMediaItem(
    config: PlayerConfig,
): MediaItem = toMediaItem(
    StreamKeyUtil.getOfflineStreamKeys(this.config),
    config,
)

/**
 * The track selector returns format and source pairs. Only the sources are kept, in the selector's
 * order, and tracks it dropped add nothing.
 */
private fun MediaSource.addSubtitleSources(
    subtitleTracks: List<SubtitleTrack>,
    trackSelector: TrackSelector,
    dataSourceFactoryHolder: DataSourceFactoryHolder,
    subtitleParserFactory: r_2,
    progressive: Boolean,
    loadErrorHandlingPolicy: LoadErrorRetryPolicy,
): MediaSource {
    val subtitleMediaSources = trackSelector.selectTracks(
        subtitleTracks,
        dataSourceFactoryHolder.manifestDataSourceFactory,
        subtitleParserFactory,
        progressive,
        loadErrorHandlingPolicy,
    ).map { (_, mediaSource) ->
        mediaSource
    }

    return concatMediaSources(subtitleMediaSources)
}

/**
 * With no subtitle sources the original source is returned unwrapped. Otherwise the receiver goes
 * first, so two subtitle sources give a merge of three children with the main source first. The
 * two false flags tell Media3 neither to adjust period time offsets nor to clip durations.
 */
private fun MediaSource.concatMediaSources(
    mediaSources: List<MediaSource>,
): MediaSource {
    if (mediaSources.isEmpty()) {
        return this
    }

    val first = this
    val rest = mediaSources.toTypedArray()
    return MergingMediaSource(false, false, first, *rest)
}
