/*
 * Extends the media3 SmoothStreaming source so that running out of storage during a manifest load
 * is retried without counting towards the error limit, and so that periods are
 * SmoothStreamingMediaPeriod instances. Its Factory reads the stream keys of each MediaItem and
 * wraps the manifest parser to filter by them. It then builds a source with no preset manifest, so
 * the manifest is fetched through manifestDataSourceFactory. The source reports a single window
 * and offers no timeline before the manifest is loaded.
 */
package com.bitmovin.player.core.network

import com.bitmovin.media3.common.MediaItem
import com.bitmovin.media3.common.Timeline
import com.bitmovin.media3.datasource.DataSource
import com.bitmovin.media3.exoplayer.drm.DrmSessionManager
import com.bitmovin.media3.exoplayer.offline.FilteringManifestParser
import com.bitmovin.media3.exoplayer.smoothstreaming.SsChunkSource
import com.bitmovin.media3.exoplayer.smoothstreaming.SsMediaSource
import com.bitmovin.media3.exoplayer.smoothstreaming.manifest.SsManifest
import com.bitmovin.media3.exoplayer.smoothstreaming.manifest.SsManifestParser
import com.bitmovin.media3.exoplayer.source.CompositeSequenceableLoaderFactory
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.media3.exoplayer.upstream.Allocator
import com.bitmovin.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import com.bitmovin.media3.exoplayer.upstream.Loader
import com.bitmovin.media3.exoplayer.upstream.ParsingLoadable
import com.bitmovin.media3.exoplayer.upstream.CmcdConfiguration
import com.bitmovin.player.core.deficiency.hasNoSpaceCause
import java.io.IOException

/**
 * A SmoothStreaming `MediaSource`.
 */
internal class SmoothStreamingMediaSource(
    mediaItem: MediaItem,
    manifest: SsManifest?,
    manifestDataSourceFactory: DataSource.Factory?,
    manifestParser: ParsingLoadable.Parser<out SsManifest>?,
    chunkSourceFactory: SsChunkSource.Factory,
    compositeSequenceableLoaderFactory: CompositeSequenceableLoaderFactory,
    cmcdConfiguration: CmcdConfiguration?,
    drmSessionManager: DrmSessionManager,
    loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
    livePresentationDelayMs: Long,
) : SsMediaSource(
    mediaItem,
    manifest,
    manifestDataSourceFactory,
    manifestParser,
    chunkSourceFactory,
    compositeSequenceableLoaderFactory,
    cmcdConfiguration,
    drmSessionManager,
    loadErrorHandlingPolicy,
    livePresentationDelayMs,
) {

    override fun onLoadError(
        loadable: ParsingLoadable<SsManifest>,
        elapsedRealtimeMs: Long,
        loadDurationMs: Long,
        error: IOException,
        errorCount: Int,
    ): Loader.LoadErrorAction {
        // RETRY_RESET_ERROR_COUNT retries the load and resets errorCount, so repeated no-space
        // failures don't build up towards the policy's retry limit; every other error keeps the
        // base class's handling.
        return if (error.hasNoSpaceCause()) {
            Loader.RETRY_RESET_ERROR_COUNT
        } else {
            super.onLoadError(loadable, elapsedRealtimeMs, loadDurationMs, error, errorCount)
        }
    }

    /**
     * The period receives the source's current manifest and shares its manifest loader error
     * thrower.
     */
    override fun createPeriod(id: MediaSource.MediaPeriodId, allocator: Allocator, startPositionUs: Long): SmoothStreamingMediaPeriod {
        val period = SmoothStreamingMediaPeriod(
            manifest,
            chunkSourceFactory,
            mediaTransferListener,
            compositeSequenceableLoaderFactory,
            cmcdConfiguration,
            drmSessionManager,
            createDrmEventDispatcher(id),
            loadErrorHandlingPolicy,
            createEventDispatcher(id),
            manifestLoaderErrorThrower,
            allocator,
        )

        // The base class walks mediaPeriods to push refreshed manifests to periods and removes a
        // period from it on release, so a period left out of the list would miss updates.
        mediaPeriods.add(period)
        return period
    }

    /**
     * With no initial timeline, the player gets its first timeline only after the manifest is
     * parsed.
     */
    override fun getInitialTimeline(): Timeline? = null

    override fun isSingleWindow() = true

    class Factory(
        chunkSourceFactory: SsChunkSource.Factory,
        manifestDataSourceFactory: DataSource.Factory?,
    ) : SsMediaSource.Factory(chunkSourceFactory, manifestDataSourceFactory) {

        /**
         * The codecs value is ignored and the factory is returned unchanged, so this setting has
         * no effect on sources built here.
         */
        override fun experimentalSetCodecsToParseWithinGopSampleDependencies(codecs: Int): MediaSource.Factory {
            return this
        }

        override fun createMediaSource(mediaItem: MediaItem): SsMediaSource {
            // checkNotNull throws IllegalStateException for a MediaItem without local
            // configuration.
            val streamKeys = checkNotNull(mediaItem.localConfiguration).streamKeys
            // The parser set on the factory, or the default parser, is wrapped only when stream
            // keys are present, and an empty list means the whole manifest is kept.
            val manifestParser = (manifestParser ?: SsManifestParser()).let {
                if (streamKeys.isNotEmpty()) {
                    FilteringManifestParser(it, streamKeys)
                } else {
                    it
                }
            }
            // This is null when no CMCD configuration factory was set.
            val cmcdConfiguration = cmcdConfigurationFactory?.createCmcdConfiguration(mediaItem)
            // The manifest argument is null, so the source loads it with manifestDataSourceFactory
            // and the chosen parser, and the DRM session manager is picked per MediaItem.
            return SmoothStreamingMediaSource(
                mediaItem,
                null,
                manifestDataSourceFactory,
                manifestParser,
                chunkSourceFactory,
                compositeSequenceableLoaderFactory,
                cmcdConfiguration,
                drmSessionManagerProvider.get(mediaItem),
                loadErrorHandlingPolicy,
                livePresentationDelayMs,
            )
        }
    }
}
