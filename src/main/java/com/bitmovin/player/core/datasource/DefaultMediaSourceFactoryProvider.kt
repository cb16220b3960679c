/*
 * Builds media3 media source factories for DASH, HLS, Smooth Streaming and progressive sources
 * from a DataSourceFactoryHolder, applying player tweaks and live settings. DASH and Smooth
 * factories come from SourceFactoryProviders and share the composite loader factory. DASH also
 * gets a latency-aware manifest parser that forwards warnings to the event emitter, plus the base
 * URL exclusion list. HLS uses the holder's factories separately: the data factory for segments,
 * and the manifest and variant factories for playlists through HlsPlaylistBundler. Progressive
 * uses only the data factory.
 */
package com.bitmovin.player.core.datasource

import com.bitmovin.media3.exoplayer.dash.BaseUrlExclusionList
import com.bitmovin.media3.exoplayer.dash.DashMediaSource
import com.bitmovin.media3.exoplayer.hls.DefaultHlsDataSourceFactory
import com.bitmovin.media3.exoplayer.hls.HlsMediaSource
import com.bitmovin.media3.exoplayer.smoothstreaming.SsMediaSource
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.live.SourceLiveConfig
import com.bitmovin.player.core.cache.LatencyDashManifestParser
import com.bitmovin.player.core.dash.BitmovinDashChunkSource
import com.bitmovin.player.core.dash.UtcInjectingDashMediaSource
import com.bitmovin.player.core.events.EventSource
import com.bitmovin.player.core.hls.RequestTypeDataSourceFactory
import com.bitmovin.player.core.hls.SingleWindowHlsMediaSource
import com.bitmovin.player.core.R.MultivariantPlaylistParserFactory
import com.bitmovin.player.core.playlist.HlsPlaylistBundler
import com.bitmovin.player.core.source.CompositeLoaderFactory
import com.bitmovin.player.core.source.ConfigurableProgressiveMediaSource
import com.bitmovin.player.core.source2.ConfigService
import com.bitmovin.player.core.util.TimeUnits
import com.bitmovin.player.core.util.secondsToMillis

internal class DefaultMediaSourceFactoryProvider(
    private val configService: ConfigService,
    private val liveConfig: SourceLiveConfig,
    private val bitmovinDashMediaSourceTimeDelegate: UtcInjectingDashMediaSource.UtcTimestampProvider,
    private val loaderFactory: CompositeLoaderFactory,
    private val baseUrlExclusionList: BaseUrlExclusionList,
    private val eventEmitter: EventSource,
) : MediaSourceFactories {

    override fun createDashFactory(
        dataSourceFactoryHolder: DataSourceFactoryHolder,
    ): DashMediaSource.Factory {
        // A null or negative tweak yields null, so the branches below fall back to their own
        // defaults; otherwise the value goes through TimeUnits.secondsFromDouble and is truncated
        // to Int.
        val livePresentationDelayMs = configService.playerConfig.tweaksConfig.localDynamicDashWindowUpdateInterval
            ?.takeUnless { it < 0.0 }
            ?.let { TimeUnits.secondsFromDouble(it).toInt() }
        val dashMediaSourceFactory =
            SourceFactoryProviders.createDataSourceFactory(
                dataSourceFactoryHolder,
                BitmovinDashChunkSource.Factory(dataSourceFactoryHolder.dataDataSourceFactory),
            )

        // A configured target latency turns off UTC injection, takes timestamps from the delegate
        // and defaults the delay to 100. Without one, the delay defaults to
        // DASH_DEFAULT_PRESENTATION_DELAY_MS, so a tweak of -1.0 gives 5_000.
        when {
            liveConfig.targetLatency != null -> {
                dashMediaSourceFactory.setUtcInjectionEnabled(false)
                // Defaulting to 100ms
                dashMediaSourceFactory.setLivePresentationDelayMs(livePresentationDelayMs ?: 100)
                dashMediaSourceFactory.setUtcTimestampProvider(bitmovinDashMediaSourceTimeDelegate)
            }
            else -> {
                dashMediaSourceFactory.setLivePresentationDelayMs(
                    livePresentationDelayMs ?: DASH_DEFAULT_PRESENTATION_DELAY_MS,
                )
            }
        }

        // The parser reports warnings through this provider's event emitter, not through the
        // per-source emitter used by the data source factories.
        dashMediaSourceFactory.setManifestParser(
            LatencyDashManifestParser(
                NetworkWarningListener { code, message ->
                    eventEmitter.emit(SourceEvent.Warning(code, message))
                },
            ),
        )
        dashMediaSourceFactory.setCompositeSequenceableLoaderFactory(loaderFactory)
        dashMediaSourceFactory.setBaseUrlExclusionList(baseUrlExclusionList)

        return dashMediaSourceFactory
    }

    override fun createHlsFactory(
        dataSourceFactoryHolder: DataSourceFactoryHolder,
    ): HlsMediaSource.Factory {
        // Segment and key loads go through RequestTypeDataSourceFactory wrapping the holder's data
        // factory, not the manifest factory.
        return SingleWindowHlsMediaSource.Factory(
            RequestTypeDataSourceFactory(dataSourceFactoryHolder.dataDataSourceFactory),
        ).apply {
            setExperimentalParseFlag(configService.playerConfig.tweaksConfig.assumeEmsgMetadataForHlsChunklessPreparations)
        }
            .setExtractorFactory(
                SourceFactoryProviders.createBufferPolicy(
                    configService.playerConfig.tweaksConfig.useFiletypeExtractorFallbackForHls,
                ),
            )
            .setAllowChunklessPreparation(configService.playerConfig.tweaksConfig.allowChunklessPreparationForHls)
            .setCompositeSequenceableLoaderFactory(loaderFactory)
            .setPlaylistTrackerFactory { _, loadErrorHandlingPolicy, playlistParserFactory, playlistTrackerEventListener ->
                val manifestHlsDataSourceFactory =
                    DefaultHlsDataSourceFactory(dataSourceFactoryHolder.manifestDataSourceFactory)
                // The !! throws if the holder has no variant factory;
                // DataSourceFactoryHolderProvider creates one only when the source type is HLS.
                val variantHlsDataSourceFactory =
                    DefaultHlsDataSourceFactory(dataSourceFactoryHolder.variantDataSourceFactory!!)
                HlsPlaylistBundler(
                    manifestHlsDataSourceFactory,
                    variantHlsDataSourceFactory,
                    loadErrorHandlingPolicy,
                    playlistParserFactory,
                    playlistTrackerEventListener,
                )
            }
            .setPlaylistParserFactory(MultivariantPlaylistParserFactory())
    }

    override fun createSmoothStreamingFactory(
        dataSourceFactoryHolder: DataSourceFactoryHolder,
    ): SsMediaSource.Factory {
        val smoothStreamingFactory = SourceFactoryProviders.createDataSourceFactory(
            dataSourceFactoryHolder,
        )
            .setCompositeSequenceableLoaderFactory(loaderFactory)
        // Negative offsets are skipped, leaving the factory's own delay in place; non-negative
        // seconds are converted with secondsToMillis.
        configService.playerConfig.liveConfig.liveEdgeOffset.takeIf { it >= 0.0 }?.let {
            smoothStreamingFactory.setLivePresentationDelayMs(secondsToMillis(it))
        }

        return smoothStreamingFactory
    }

    /**
     * Only the data factory is passed on, so progressive sources never use the manifest or variant
     * factories.
     */
    override fun createSourceFactory(
        dataSourceFactoryHolder: DataSourceFactoryHolder,
        playerConfig: PlayerConfig,
    ) = ConfigurableProgressiveMediaSource.ProgressiveSourceFactory(
        dataSourceFactoryHolder.dataDataSourceFactory,
        playerConfig,
    )

    private companion object {
        // Used only on the DASH path when no target latency is set and the tweak gives no usable
        // value.
        private const val DASH_DEFAULT_PRESENTATION_DELAY_MS = 5_000
    }
}
