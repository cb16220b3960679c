/*
 * Groups the components that serve one playback source into a single immutable record, so they can
 * be passed around together and released with one call. All values are supplied at construction,
 * and the record's only behaviour is dispose, which releases a fixed subset of the properties in a
 * set order. Twelve of the thirty-five properties are carried but never released by this type,
 * among them the player core, the media state, the factories, the track selector and the live
 * config.
 */
package com.bitmovin.player.core.source2

import com.bitmovin.player.api.live.SourceLiveConfig
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.audio.AudioTrackController
import com.bitmovin.player.core.audio.AudioTrackManager
import com.bitmovin.player.core.audio.AudioTrackSyncController
import com.bitmovin.player.core.audio.FormatMapper
import com.bitmovin.player.core.audio2.AudioQualityTracker
import com.bitmovin.player.core.buffer.BufferLevelSource
import com.bitmovin.player.core.cast.CastSourcesManager
import com.bitmovin.player.core.datasource.MediaSourceFactory
import com.bitmovin.player.core.deficiency.SourceWarningSender
import com.bitmovin.player.core.drm.DrmPreloader
import com.bitmovin.player.core.drm.DrmSession
import com.bitmovin.player.core.exoplayer.MediaPlayerCore
import com.bitmovin.player.core.hls2.PlaybackComponent
import com.bitmovin.player.core.hlsdaterange.DateRangeMetadataTranslator
import com.bitmovin.player.core.live.SourceDurationTracker
import com.bitmovin.player.core.live.SourceTimelineListener
import com.bitmovin.player.core.metadata2.DashEventMessageSync
import com.bitmovin.player.core.metadata2.ScteMetadataTranslator
import com.bitmovin.player.core.playback.MediaState
import com.bitmovin.player.core.quality.ActivePeriodProcessor
import com.bitmovin.player.core.quality.DownloadQualityListener
import com.bitmovin.player.core.quality.MediaTrackSelector
import com.bitmovin.player.core.quality.SourceTrackListener
import com.bitmovin.player.core.quality2.VideoQualityMonitor
import com.bitmovin.player.core.quality2.VideoQualityTracker
import com.bitmovin.player.core.retry.RetryPlaybackAttemptEmitter
import com.bitmovin.player.core.source.CompositeLoaderFactory
import com.bitmovin.player.core.source.DrmSessionManagerProvider
import com.bitmovin.player.core.source.MediaSourceManager
import com.bitmovin.player.core.subtitle2.ForcedSubtitleSelector
import com.bitmovin.player.core.subtitle2.SourceSubtitleSync
import com.bitmovin.player.core.subtitle2.SubtitleTrackManager
import com.bitmovin.player.core.thumbnail.ThumbnailSource
import com.bitmovin.player.core.util.Schedulable

/**
 * Because this is a data class, its generated equals, hashCode and copy cover all thirty-five
 * properties. A copy is shallow: it refers to the same component instances, so disposing either
 * the original or the copy releases the same objects. castSourcesManager is the only nullable
 * property, and dispose never touches it.
 */
internal data class SourceBundle(
    val exoPlayer: MediaPlayerCore,
    val store: MediaState,
    val castSourcesManager: CastSourcesManager?,
    val durationProcessor: SourceDurationTracker,
    val mediaSourceListener: MediaSourceManager,
    val thumbnailService: ThumbnailSource,
    val metadataSchedule: Schedulable,
    val mediaSourceFactory: MediaSourceFactory,
    val availableVideoQualityProcessor: VideoQualityTracker,
    val dashEventStreamMetadataTranslator: DashEventMessageSync,
    val scteMetadataTranslator: ScteMetadataTranslator,
    val dateRangeMetadataTranslator: DateRangeMetadataTranslator,
    val sourceWindowTranslator: SourceTimelineListener,
    val drmService: DrmSession,
    val drmSessionManagerProvider: DrmSessionManagerProvider,
    val loaderFactory: CompositeLoaderFactory,
    val bufferLevelProvider: BufferLevelSource,
    val downloadQualityTranslator: DownloadQualityListener,
    val mediaTrackSelector: MediaTrackSelector,
    val trackChangeObserver: SourceTrackListener,
    val selectedVideoQualityProcessor: VideoQualityMonitor,
    val availableSubtitleTrackProcessor: SubtitleTrackManager,
    val selectedSubtitleTrackProcessor: SourceSubtitleSync,
    val forcedSubtitleTrackProcessor: ForcedSubtitleSelector,
    val audioTrackIdStorage: FormatMapper,
    val availableAudioProcessor: AudioTrackManager,
    val selectedAudioProcessor: AudioTrackController,
    val preferredAudioProcessor: AudioTrackSyncController,
    val autoPreferredAudioQualityProcessor: AudioQualityTracker,
    val deficiencyService: SourceWarningSender,
    val activePeriodProcessor: ActivePeriodProcessor,
    val liveConfig: SourceLiveConfig,
    val interstitialsProcessingService: PlaybackComponent,
    val retryPlaybackAttemptEmitter: RetryPlaybackAttemptEmitter,
    val drmPreloader: DrmPreloader
) : Disposable {
    // Releases twenty-three components one after another through plain calls with no exception
    // handling, so if any dispose call throws, every component after it stays unreleased. Nothing
    // here records that disposal has happened, so a second call invokes each component's dispose
    // again.
    override fun dispose() {
        // Duration tracking is released before the media source manager, the thumbnail source and
        // every metadata translator.
        durationProcessor.dispose()
        mediaSourceListener.dispose()
        thumbnailService.dispose()
        dashEventStreamMetadataTranslator.dispose()
        scteMetadataTranslator.dispose()
        dateRangeMetadataTranslator.dispose()
        sourceWindowTranslator.dispose()
        // The DRM session is released in the middle of the sequence, while the DRM preloader waits
        // until the very last step.
        drmService.dispose()
        // The video quality components are not released together: the available-quality tracker,
        // download quality and track change come before the selected-quality monitor.
        availableVideoQualityProcessor.dispose()
        downloadQualityTranslator.dispose()
        trackChangeObserver.dispose()
        selectedVideoQualityProcessor.dispose()
        availableSubtitleTrackProcessor.dispose()
        selectedSubtitleTrackProcessor.dispose()
        forcedSubtitleTrackProcessor.dispose()
        // The audio components are released as a block, but audioTrackIdStorage is left untouched.
        availableAudioProcessor.dispose()
        selectedAudioProcessor.dispose()
        preferredAudioProcessor.dispose()
        autoPreferredAudioQualityProcessor.dispose()
        activePeriodProcessor.dispose()
        interstitialsProcessingService.dispose()
        retryPlaybackAttemptEmitter.dispose()
        // This is the final release step, so a failure in any earlier call means it never runs.
        drmPreloader.dispose()
    }
}
