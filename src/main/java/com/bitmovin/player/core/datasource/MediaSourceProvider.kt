/*
 * Builds the complete media source for one source id each time createMediaSource2 is called. It
 * looks up the managed source, builds fresh data source factories for it and picks a media source
 * factory by source type. It then applies shared subtitle, DRM and error-policy settings and
 * merges in side-loaded subtitle tracks. Listeners are attached to the merged source, the resolved
 * target latency is dispatched to the store, and a loading wrapper around the merged source is
 * returned.
 */
package com.bitmovin.player.core.datasource

import android.os.Handler
import com.bitmovin.media3.exoplayer.drm.DrmSessionManagerProvider
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.media3.extractor.text.SubtitleParser
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.core.drm4.DrmSessionErrorListener
import com.bitmovin.player.core.exoplayer.LoadErrorRetryPolicy
import com.bitmovin.player.core.exoplayer.MediaPlayerCore
import com.bitmovin.player.core.playback.MediaState
import com.bitmovin.player.core.playback.SourceAction
import com.bitmovin.player.core.quality.DownloadQualityListener
import com.bitmovin.player.core.source.MediaSourceManager
import com.bitmovin.player.core.source2.LiveConfigResolver
import com.bitmovin.player.core.source2.SourceProvider

internal class MediaSourceProvider(
    private val sourceId: String,
    private val playerConfig: PlayerConfig,
    private val mainHandler: Handler,
    private val sourceProvider: SourceProvider,
    private val mediaSourceListener: MediaSourceManager,
    private val dataSourceFactoryHolderProvider: EventFactory,
    private val mediaSourceFactoryProvider: MediaSourceFactories,
    private val subtitleMediaSourceFactory: SubtitleMediaSourceFactory,
    private val downloadQualityTranslator: DownloadQualityListener,
    private val bitmovinLoadErrorHandlingPolicy: LoadErrorRetryPolicy,
    private val subtitleParserFactory: SubtitleParser.Factory,
    private val store: MediaState,
    private val bitmovinExoPlayer: MediaPlayerCore,
) : MediaSourceFactory {

    override fun createMediaSource2(
        drmSessionManagerProvider: DrmSessionManagerProvider,
    ): MediaSource {
        // The source and its factories are resolved on every call, so each media source reflects
        // the current source config.
        val source = sourceProvider.getSourceById(sourceId)
        val dataSourceFactoryHolder = dataSourceFactoryHolderProvider.create(source)
        // The source's own live config is resolved against the player-level one; its targetLatency
        // drives both the store dispatch and the loading wrapper below.
        val sourceLiveConfig = LiveConfigResolver.resolveSourceLiveConfig(
            sourceConfig = source.config.liveConfig,
            liveConfig = playerConfig.liveConfig,
        )

        val mediaSourceFactory = when (source.config.type) {
            SourceType.Dash ->
                mediaSourceFactoryProvider.createDashFactory(dataSourceFactoryHolder)

            SourceType.Hls ->
                mediaSourceFactoryProvider.createHlsFactory(dataSourceFactoryHolder)

            SourceType.Smooth ->
                mediaSourceFactoryProvider.createSmoothStreamingFactory(dataSourceFactoryHolder)

            SourceType.Progressive -> {
                if (source.config.url.startsWith("rtp://")) {
                    createRtpSourceFactory(bitmovinExoPlayer)
                } else {
                    mediaSourceFactoryProvider.createSourceFactory(
                        dataSourceFactoryHolder,
                        playerConfig,
                    )
                }
            }
        }.apply {
            // These settings apply to whichever factory was chosen, RTP included, so every source
            // type shares the DRM provider, subtitle parser and retry policy.
            experimentalParseSubtitlesDuringExtraction(
                playerConfig.tweaksConfig.parseSubtitlesDuringExtraction,
            )
            setDrmSessionManagerProvider(drmSessionManagerProvider)
            setSubtitleParserFactory(subtitleParserFactory)
            setLoadErrorHandlingPolicy(bitmovinLoadErrorHandlingPolicy)
        }

        val mediaSource = mediaSourceFactory.createMediaSource(source.createMediaItem(playerConfig))
        // The subtitle wrapper receives the same holder, so side-loaded subtitle tracks can use
        // the same per-source factories and any cache wrapping.
        val subtitleMediaSource = mediaSource
            .createSubtitleMediaSource(
                subtitles = source.config.subtitleTracks,
                mediaSourceFactory = subtitleMediaSourceFactory,
                dataSourceFactoryHolder = dataSourceFactoryHolder,
                subtitleParserFactory = subtitleParserFactory,
                useFallbackTextDecoders = playerConfig.tweaksConfig.parseSubtitlesDuringExtraction,
                loadErrorHandlingPolicy = bitmovinLoadErrorHandlingPolicy,
            )

        // Both listeners run on the main handler and are attached to the subtitle-merged source,
        // the one the loading wrapper receives.
        subtitleMediaSource.addDrmEventListener(
            mainHandler,
            DrmSessionErrorListener(source.eventEmitter),
        )
        subtitleMediaSource.addEventListener(mainHandler, downloadQualityTranslator)

        // Dispatched on every call, even when targetLatency is null.
        store.dispatch(SourceAction.SetLiveEdgeOffsetToRealTime(sourceId, sourceLiveConfig.targetLatency))
        // The last argument is true only when no target latency was resolved.
        return subtitleMediaSource.createLoadingMediaSource(
            mediaSourceListener,
            source.config.options,
            sourceLiveConfig.targetLatency == null,
        )
    }
}
