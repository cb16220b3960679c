/*
 * Builds HLS media sources that always report a single window, offer no initial timeline, and
 * create CustomHlsMediaPeriod periods. The nested Factory assembles each source: it picks the
 * extractor factory, applies the subtitle settings, filters the playlist parser by the item's
 * stream keys, and creates the CMCD configuration and playlist tracker. The experimental parse
 * flag moves in a fixed order: setExperimentalParseFlag stores it on the factory,
 * createMediaSource copies it into the source, and createPeriod passes it to every period as
 * exposeEmsgTrackGroupInsteadOfId3ForChunklessPreparations.
 */
package com.bitmovin.player.core.hls

import com.bitmovin.media3.common.MediaItem
import com.bitmovin.media3.common.StreamKey
import com.bitmovin.media3.common.Timeline
import com.bitmovin.media3.exoplayer.drm.DrmSessionManager
import com.bitmovin.media3.exoplayer.hls.DefaultHlsExtractorFactory
import com.bitmovin.media3.exoplayer.hls.HlsDataSourceFactory
import com.bitmovin.media3.exoplayer.hls.HlsExtractorFactory
import com.bitmovin.media3.exoplayer.hls.HlsMediaSource
import com.bitmovin.media3.exoplayer.hls.playlist.FilteringHlsPlaylistParserFactory
import com.bitmovin.media3.exoplayer.source.CompositeSequenceableLoaderFactory
import com.bitmovin.media3.exoplayer.source.MediaPeriod
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.media3.exoplayer.upstream.LoadErrorHandlingPolicy

/**
 * Every constructor argument except experimentalParseFlag goes unchanged to HlsMediaSource; the
 * flag is kept here only to configure the periods.
 */
internal class SingleWindowHlsMediaSource(
    mediaItem: MediaItem,
    dataSourceFactory: HlsDataSourceFactory,
    extractorFactory: HlsExtractorFactory,
    compositeSequenceableLoaderFactory: CompositeSequenceableLoaderFactory,
    cmcdConfiguration: com.bitmovin.media3.exoplayer.upstream.CmcdConfiguration?,
    drmSessionManager: DrmSessionManager,
    loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
    playlistTracker: com.bitmovin.media3.exoplayer.hls.playlist.HlsPlaylistTracker,
    elapsedRealTimeOffsetMs: Long,
    allowChunklessPreparation: Boolean,
    metadataType: Int,
    useSessionKeys: Boolean,
    timestampAdjusterInitializationTimeoutMs: Long,
    private val experimentalParseFlag: Boolean
) : HlsMediaSource(
    mediaItem,
    dataSourceFactory,
    extractorFactory,
    compositeSequenceableLoaderFactory,
    cmcdConfiguration,
    drmSessionManager,
    loadErrorHandlingPolicy,
    playlistTracker,
    elapsedRealTimeOffsetMs,
    allowChunklessPreparation,
    metadataType,
    useSessionKeys,
    timestampAdjusterInitializationTimeoutMs
) {
    /**
     * Set the flag before calling createMediaSource, because each source receives a copy of the
     * value at creation time.
     */
    internal class Factory(hlsDataSourceFactory: HlsDataSourceFactory) : HlsMediaSource.Factory(hlsDataSourceFactory) {
        /**
         * Defaults to false, so periods keep the default track-group behaviour unless the flag is
         * set.
         */
        private var experimentalParseFlag: Boolean = false

        override fun createMediaSource(mediaItem: MediaItem): HlsMediaSource {
            // Precondition: the media item must have a local configuration, or this throws a
            // NullPointerException before any work is done.
            mediaItem.localConfiguration!!
            // Falls back to a new DefaultHlsExtractorFactory when none is configured, so the calls
            // below always have a factory to configure.
            var extractorFactory = extractorFactory ?: DefaultHlsExtractorFactory().also { extractorFactory = it }
            // The subtitle parser factory is replaced only when an override is set; otherwise the
            // extractor factory keeps its own.
            subtitleParserFactoryOverride?.let { extractorFactory.setSubtitleParserFactory(it) }
            extractorFactory.experimentalParseSubtitlesDuringExtraction(parseSubtitlesDuringExtraction)
            val streamKeys: List<StreamKey> = mediaItem.localConfiguration!!.streamKeys
            // With stream keys present, the parser is wrapped so that parsed playlists keep only
            // the keyed renditions; for example, two keys leave only those two variants visible.
            val playlistParser = if (!streamKeys.isEmpty()) {
                FilteringHlsPlaylistParserFactory(playlistParserFactory, streamKeys)
            } else {
                // With no stream keys the factory's own parser is used, and it must be non-null.
                playlistParserFactory!!
            }
            // Null when no CMCD factory is set; the same instance goes to both the source and the
            // playlist tracker.
            val cmcdConfiguration = cmcdConfigurationFactory?.createCmcdConfiguration(mediaItem)

            return SingleWindowHlsMediaSource(
                mediaItem = mediaItem,
                dataSourceFactory = hlsDataSourceFactory,
                extractorFactory = extractorFactory,
                compositeSequenceableLoaderFactory = compositeSequenceableLoaderFactory,
                cmcdConfiguration = cmcdConfiguration,
                drmSessionManager = drmSessionManagerProvider.get(mediaItem),
                loadErrorHandlingPolicy = loadErrorHandlingPolicy,
                playlistTracker = playlistTrackerFactory.createTracker(
                    hlsDataSourceFactory,
                    loadErrorHandlingPolicy,
                    playlistParser,
                    cmcdConfiguration
                ),
                elapsedRealTimeOffsetMs = elapsedRealTimeOffsetMs,
                allowChunklessPreparation = allowChunklessPreparation,
                metadataType = metadataType,
                useSessionKeys = useSessionKeys,
                timestampAdjusterInitializationTimeoutMs = timestampAdjusterInitializationTimeoutMs,
                experimentalParseFlag = experimentalParseFlag
            )
        }

        /**
         * Affects only sources created after this call; sources that already exist keep the value
         * they were built with.
         */
        internal fun setExperimentalParseFlag(experimentalParseFlag: Boolean) {
            this.experimentalParseFlag = experimentalParseFlag
        }
    }

    /**
     * Each call builds new event dispatchers bound to this period id, so media and DRM events are
     * reported against the right period.
     */
    override fun createPeriod(
        id: MediaSource.MediaPeriodId, allocator: com.bitmovin.media3.exoplayer.upstream.Allocator, startPositionUs: Long
    ): MediaPeriod {
        val mediaSourceEventDispatcher = createEventDispatcher(id)
        val drmEventDispatcher = createDrmEventDispatcher(id)
        return CustomHlsMediaPeriod(
            extractorFactory = extractorFactory,
            playlistTracker = playlistTracker,
            dataSourceFactory = dataSourceFactory,
            mediaTransferListener = mediaTransferListener,
            cmcdConfiguration = cmcdConfiguration,
            drmSessionManager = drmSessionManager,
            drmEventDispatcher = drmEventDispatcher,
            loadErrorHandlingPolicy = loadErrorHandlingPolicy,
            eventDispatcher = mediaSourceEventDispatcher,
            allocator = allocator,
            compositeSequenceableLoaderFactory = compositeSequenceableLoaderFactory,
            allowChunklessPreparation = allowChunklessPreparation,
            metadataType = metadataType,
            useSessionKeys = useSessionKeys,
            playerId = playerId,
            timestampAdjusterInitializationTimeoutMs = timestampAdjusterInitializationTimeoutMs,
            exposeEmsgTrackGroupInsteadOfId3ForChunklessPreparations = experimentalParseFlag
        )
    }

    /**
     * Always true, whatever the playlist contents.
     */
    override fun isSingleWindow(): Boolean {
        return true
    }

    /**
     * No timeline is provided before the playlist is loaded.
     */
    override fun getInitialTimeline(): Timeline? {
        return null
    }
}
