/*
 * Builds progressive media sources whose periods are RetryingProgressiveMediaSource instances, so
 * load errors and stream keys follow that class's rules. ProgressiveSourceFactory creates each
 * source from the settings held by the base factory, plus an extractors factory configured from
 * PlayerConfig. On each createPeriod the source makes a fresh data source and hands it, with the
 * extractor and the per-period dispatchers, to the new period. Several factory setters are
 * overridden to return the factory unchanged, so chained calls still compile and run but have no
 * effect.
 */
package com.bitmovin.player.core.source

import S7.r_2
import app.dispatch5.f0_2
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.common.MediaItem
import com.bitmovin.media3.common.Timeline
import com.bitmovin.media3.datasource.DataSource
import com.bitmovin.media3.exoplayer.drm.DrmSessionManager
import com.bitmovin.media3.exoplayer.source.MediaPeriod
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.media3.exoplayer.source.ProgressiveMediaExtractor
import com.bitmovin.media3.exoplayer.source.ProgressiveMediaSource
import com.bitmovin.media3.exoplayer.upstream.Allocator
import com.bitmovin.media3.exoplayer.upstream.CmcdConfiguration
import com.bitmovin.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.core.network2.NetworkDataSourceFactory
import com.google.common.base.Supplier
import v7.t_2

class ConfigurableProgressiveMediaSource(
    mediaItem: MediaItem,
    dataSourceFactory: DataSource.Factory,
    progressiveMediaExtractorFactory: ProgressiveMediaExtractor.Factory,
    drmSessionManager: DrmSessionManager,
    loadableLoadErrorHandlingPolicy: LoadErrorHandlingPolicy,
    continueLoadingCheckIntervalBytes: Int,
    singleTrackId: Int,
    singleTrackFormat: Format?,
    downloadExecutorSupplier: Supplier<t7.c_2>?
) : ProgressiveMediaSource(
    mediaItem,
    dataSourceFactory,
    progressiveMediaExtractorFactory,
    drmSessionManager,
    loadableLoadErrorHandlingPolicy,
    continueLoadingCheckIntervalBytes,
    singleTrackId,
    singleTrackFormat,
    downloadExecutorSupplier
) {
    override fun createPeriod(id: MediaSource.MediaPeriodId, allocator: Allocator, startPositionUs: Long): MediaPeriod {
        // Each period gets its own data source. The type check lets a NetworkDataSourceFactory tag
        // its requests as MediaProgressive, while any other factory is used without a request
        // type.
        val dataSource: DataSource = when (val factory = dataSourceFactory) {
            is NetworkDataSourceFactory -> factory.createDataSourceFor(HttpRequestType.MediaProgressive)
            else -> factory.createDataSource()
        }

        // When the base source holds no transfer listener, the data source is created without one
        // and its transfers go unreported.
        transferListener?.let { dataSource.addTransferListener(it) }

        val localConfiguration: MediaItem.LocalConfiguration = getLocalConfiguration()
        // This source is passed as the period's listener, and the DRM and media event dispatchers
        // are built from id, so their events carry this period's identity.
        return RetryingProgressiveMediaSource(
            localConfiguration.uri,
            dataSource,
            progressiveMediaExtractorFactory.createProgressiveMediaExtractor(playerId),
            drmSessionManager,
            createDrmEventDispatcher(id),
            loadableLoadErrorHandlingPolicy,
            createEventDispatcher(id),
            this,
            allocator,
            localConfiguration.customCacheKey,
            continueLoadingCheckIntervalBytes,
            singleTrackId,
            singleTrackFormat,
            f0_2.msToUs(localConfiguration.imageDurationMs),
            downloadExecutorSupplier?.get()
        )
    }

    /**
     * Declares that this source's timeline always has exactly one window.
     */
    override fun isSingleWindow(): Boolean {
        return true
    }

    /**
     * No initial timeline is supplied here; returning null leaves that choice to the player.
     */
    override fun getInitialTimeline(): Timeline? {
        return null
    }

    class ProgressiveSourceFactory(
        dataSourceFactory: DataSource.Factory,
        playerConfig: PlayerConfig
    ) : ProgressiveMediaSource.Factory(dataSourceFactory, createExtractorsFactory(playerConfig)) {

        /**
         * Creates a [ConfigurableProgressiveMediaSource] for the given media item.
         */
        public override fun createMediaSource(mediaItem: MediaItem): ProgressiveMediaSource {
            // Fields inherited from the base factory carry whatever its setters stored. The DRM
            // session manager is looked up per media item, so each item can get its own.
            return ConfigurableProgressiveMediaSource(
                mediaItem = mediaItem,
                dataSourceFactory = dataSourceFactory,
                progressiveMediaExtractorFactory = progressiveMediaExtractorFactory,
                drmSessionManager = drmSessionManagerProvider.get(mediaItem),
                loadableLoadErrorHandlingPolicy = loadErrorHandlingPolicy,
                continueLoadingCheckIntervalBytes = continueLoadingCheckIntervalBytes,
                singleTrackId = singleTrackId,
                singleTrackFormat = singleTrackFormat,
                downloadExecutorSupplier = downloadExecutorSupplier
            )
        }

        /**
         * The base method is deprecated, hence the suppression; returning this keeps builder
         * chains intact.
         */
        @Suppress("DEPRECATION")
        override fun experimentalParseSubtitlesDuringExtraction(parseSubtitles: Boolean): MediaSource.Factory {
            // The setting is ignored.
            return this
        }

        override fun setCmcdConfigurationFactory(
            cmcdConfigurationFactory: CmcdConfiguration.Factory?
        ): MediaSource.Factory {
            // Reason for override: do not set CMCD configuration factory
            return this
        }

        override fun experimentalSetCodecsToParseWithinGopSampleDependencies(
            codecs: Int
        ): MediaSource.Factory {
            // The setting is ignored.
            return this
        }

        override fun setSubtitleParserFactory(subtitleParserFactory: r_2?): MediaSource.Factory {
            // The subtitle parser factory is ignored.
            return this
        }

        private companion object {
            /**
             * Builds a new extractors factory for each ProgressiveSourceFactory, taking the
             * constant-bitrate seeking flag from the tweaks config.
             */
            private fun createExtractorsFactory(playerConfig: PlayerConfig): t_2 {
                return t_2().apply {
                    setConstantBitrateSeekingEnabled(
                        playerConfig.tweaksConfig.constantBitrateSeekingEnabled
                    )
                }
            }
        }
    }
}
