/*
 * Builds SourceBundle instances from injected handles. The handle-taking create only stores the
 * handles. Each get() reads every handle once, left to right, and casts each result to one
 * concrete type. It then hands the values to the other create, which passes them in the same order
 * to the SourceBundle constructor, so each call produces a new bundle. The casts in get(), not the
 * field names, show what each handle must supply. A handle that returns another type fails with
 * ClassCastException before the bundle exists.
 */
package com.bitmovin.player.core.source2;

import com.bitmovin.player.api.live.SourceLiveConfig;
import com.bitmovin.player.core.audio.AudioTrackController;
import com.bitmovin.player.core.audio.AudioTrackManager;
import com.bitmovin.player.core.audio.AudioTrackSyncController;
import com.bitmovin.player.core.audio.FormatMapper;
import com.bitmovin.player.core.audio2.AudioQualityTracker;
import com.bitmovin.player.core.buffer.BufferLevelSource;
import com.bitmovin.player.core.cast.CastSourcesManager;
import com.bitmovin.player.core.hls2.PlaybackComponent;
import com.bitmovin.player.core.hlsdaterange.DateRangeMetadataTranslator;
import com.bitmovin.player.core.drm.DrmPreloader;
import com.bitmovin.player.core.drm.DrmSession;
import com.bitmovin.player.core.datasource.MediaSourceFactory;
import com.bitmovin.player.core.exoplayer.MediaPlayerCore;
import com.bitmovin.player.core.source.CompositeLoaderFactory;
import com.bitmovin.player.core.source.DrmSessionManagerProvider;
import com.bitmovin.player.core.source.MediaSourceManager;
import com.bitmovin.player.core.metadata2.DashEventMessageSync;
import com.bitmovin.player.core.metadata2.ScteMetadataTranslator;
import com.bitmovin.player.core.retry.RetryPlaybackAttemptEmitter;
import com.bitmovin.player.core.util.Schedulable;
import com.bitmovin.player.core.playback.MediaState;
import com.bitmovin.player.core.subtitle2.ForcedSubtitleSelector;
import com.bitmovin.player.core.subtitle2.SourceSubtitleSync;
import com.bitmovin.player.core.subtitle2.SubtitleTrackManager;
import com.bitmovin.player.core.thumbnail.ThumbnailSource;
import com.bitmovin.player.core.live.SourceDurationTracker;
import com.bitmovin.player.core.live.SourceTimelineListener;
import com.bitmovin.player.core.quality.ActivePeriodProcessor;
import com.bitmovin.player.core.quality.DownloadQualityListener;
import com.bitmovin.player.core.quality.MediaTrackSelector;
import com.bitmovin.player.core.quality.SourceTrackListener;
import com.bitmovin.player.core.quality2.VideoQualityMonitor;
import com.bitmovin.player.core.quality2.VideoQualityTracker;
import com.bitmovin.player.core.deficiency.SourceWarningSender;

public final class SourceFactory implements tf.c_2 {
  /**
   * Must supply the MediaPlayerCore, passed as SourceBundle argument 1.
   */
  private final tf.f_2 playerApi;

  /**
   * Must supply the MediaState, passed as argument 2.
   */
  private final tf.f_2 eventBus;

  /**
   * Must supply the CastSourcesManager, passed as argument 3.
   */
  private final tf.f_2 trackSelector;

  /**
   * Must supply the SourceDurationTracker, passed as argument 4.
   */
  private final tf.f_2 mediaClock;

  /**
   * Must supply the MediaSourceManager, passed as argument 5.
   */
  private final tf.f_2 bufferPolicy;

  /**
   * Must supply the ThumbnailSource, passed as argument 6.
   */
  private final tf.f_2 networkState;

  /**
   * Must supply the Schedulable, passed as argument 7.
   */
  private final tf.f_2 errorHandler;

  /**
   * Must supply the MediaSourceFactory, passed as argument 8.
   */
  private final tf.f_2 renderer;

  /**
   * Must supply the VideoQualityTracker, passed as argument 9.
   */
  private final tf.f_2 streamLoader;

  /**
   * Must supply the DashEventMessageSync, passed as argument 10. It is the first of three metadata
   * handles.
   */
  private final tf.f_2 cacheStore;

  /**
   * Must supply the ScteMetadataTranslator, passed as argument 11.
   */
  private final tf.f_2 segmentReader;

  /**
   * Must supply the DateRangeMetadataTranslator, passed as argument 12.
   */
  private final tf.f_2 manifestParser;

  /**
   * Must supply the SourceTimelineListener, passed as argument 13.
   */
  private final tf.f_2 timeline;

  /**
   * Must supply the DrmSession, passed as argument 14.
   */
  private final tf.f_2 sessionStore;

  /**
   * Must supply the DrmSessionManagerProvider, passed as argument 15.
   */
  private final tf.f_2 eventSink;

  /**
   * Must supply the CompositeLoaderFactory, passed as argument 16.
   */
  private final tf.f_2 pipeline;

  /**
   * Must supply the BufferLevelSource, passed as argument 17.
   */
  private final tf.f_2 adaptiveRules;

  /**
   * Must supply the DownloadQualityListener, passed as argument 18.
   */
  private final tf.f_2 rateMonitor;

  /**
   * Must supply the MediaTrackSelector, passed as argument 19.
   */
  private final tf.f_2 decoderPool;

  /**
   * Must supply the SourceTrackListener, passed as argument 20.
   */
  private final tf.f_2 clock;

  /**
   * Must supply the VideoQualityMonitor, passed as argument 21.
   */
  private final tf.f_2 metricsSink;

  /**
   * Must supply the SubtitleTrackManager, passed as argument 22. It is the first of three subtitle
   * handles.
   */
  private final tf.f_2 licenseStore;

  /**
   * Must supply the SourceSubtitleSync, passed as argument 23.
   */
  private final tf.f_2 downloadQueue;

  /**
   * Must supply the ForcedSubtitleSelector, passed as argument 24.
   */
  private final tf.f_2 authHandler;

  /**
   * Must supply the FormatMapper, passed as argument 25.
   */
  private final tf.f_2 sourceRegistry;

  /**
   * Must supply the AudioTrackManager, passed as argument 26. It is the first of four audio
   * handles.
   */
  private final tf.f_2 scheduler;

  /**
   * Must supply the AudioTrackController, passed as argument 27.
   */
  private final tf.f_2 trackRegistry;

  /**
   * Must supply the AudioTrackSyncController, passed as argument 28.
   */
  private final tf.f_2 adPolicy;

  /**
   * Must supply the AudioQualityTracker, passed as argument 29.
   */
  private final tf.f_2 liveSync;

  /**
   * Must supply the SourceWarningSender, passed as argument 30.
   */
  private final tf.f_2 qualityMonitor;

  /**
   * Must supply the ActivePeriodProcessor, passed as argument 31.
   */
  private final tf.f_2 seekController;

  /**
   * Must supply the SourceLiveConfig, passed as argument 32.
   */
  private final tf.f_2 liveConfig;

  /**
   * Must supply the PlaybackComponent, passed as argument 33.
   */
  private final tf.f_2 textTracks;

  /**
   * Must supply the RetryPlaybackAttemptEmitter, passed as argument 34.
   */
  private final tf.f_2 subtitleStore;

  /**
   * Must supply the DrmPreloader, passed as the last argument.
   */
  private final tf.f_2 thumbnailCache;

  /**
   * Fields are declared in the order of the SourceBundle parameters. Adding a dependency means
   * changing the fields, both create overloads, the private constructor and this cast list
   * together, keeping each value at the position of its parameter.
   */
  @Override
  public SourceBundle get() {
    return create((MediaPlayerCore) playerApi.get(), (MediaState) eventBus.get(), (CastSourcesManager) trackSelector.get(), (SourceDurationTracker) mediaClock.get(), (MediaSourceManager) bufferPolicy.get(), (ThumbnailSource) networkState.get(), (Schedulable) errorHandler.get(), (MediaSourceFactory) renderer.get(), (VideoQualityTracker) streamLoader.get(), (DashEventMessageSync) cacheStore.get(), (ScteMetadataTranslator) segmentReader.get(), (DateRangeMetadataTranslator) manifestParser.get(), (SourceTimelineListener) timeline.get(), (DrmSession) sessionStore.get(), (DrmSessionManagerProvider) eventSink.get(), (CompositeLoaderFactory) pipeline.get(), (BufferLevelSource) adaptiveRules.get(), (DownloadQualityListener) rateMonitor.get(), (MediaTrackSelector) decoderPool.get(), (SourceTrackListener) clock.get(), (VideoQualityMonitor) metricsSink.get(), (SubtitleTrackManager) licenseStore.get(), (SourceSubtitleSync) downloadQueue.get(), (ForcedSubtitleSelector) authHandler.get(), (FormatMapper) sourceRegistry.get(), (AudioTrackManager) scheduler.get(), (AudioTrackController) trackRegistry.get(), (AudioTrackSyncController) adPolicy.get(), (AudioQualityTracker) liveSync.get(), (SourceWarningSender) qualityMonitor.get(), (ActivePeriodProcessor) seekController.get(), (SourceLiveConfig) liveConfig.get(), (PlaybackComponent) textTracks.get(), (RetryPlaybackAttemptEmitter) subtitleStore.get(), (DrmPreloader) thumbnailCache.get());
  }

  /**
   * Only wraps the handles; nothing is resolved until get() runs.
   */
  public static SourceFactory create(
      tf.f_2 playerApi,
      tf.f_2 eventBus,
      tf.f_2 trackSelector,
      tf.f_2 mediaClock,
      tf.f_2 bufferPolicy,
      tf.f_2 networkState,
      tf.f_2 errorHandler,
      tf.f_2 renderer,
      tf.f_2 streamLoader,
      tf.f_2 cacheStore,
      tf.f_2 segmentReader,
      tf.f_2 manifestParser,
      tf.f_2 timeline,
      tf.f_2 sessionStore,
      tf.f_2 eventSink,
      tf.f_2 pipeline,
      tf.f_2 adaptiveRules,
      tf.f_2 rateMonitor,
      tf.f_2 decoderPool,
      tf.f_2 clock,
      tf.f_2 metricsSink,
      tf.f_2 licenseStore,
      tf.f_2 downloadQueue,
      tf.f_2 authHandler,
      tf.f_2 sourceRegistry,
      tf.f_2 scheduler,
      tf.f_2 trackRegistry,
      tf.f_2 adPolicy,
      tf.f_2 liveSync,
      tf.f_2 qualityMonitor,
      tf.f_2 seekController,
      tf.f_2 liveConfig,
      tf.f_2 textTracks,
      tf.f_2 subtitleStore,
      tf.f_2 thumbnailCache) {
    return new SourceFactory(playerApi, eventBus, trackSelector, mediaClock, bufferPolicy, networkState, errorHandler, renderer, streamLoader, cacheStore, segmentReader, manifestParser, timeline, sessionStore, eventSink, pipeline, adaptiveRules, rateMonitor, decoderPool, clock, metricsSink, licenseStore, downloadQueue, authHandler, sourceRegistry, scheduler, trackRegistry, adPolicy, liveSync, qualityMonitor, seekController, liveConfig, textTracks, subtitleStore, thumbnailCache);
  }

  /**
   * Lets a caller that already holds resolved objects build a bundle without handles; every
   * argument goes through unchanged and in the same order.
   */
  public static SourceBundle create(MediaPlayerCore playerApi, MediaState eventBus,
      CastSourcesManager trackSelector, SourceDurationTracker mediaClock,
      MediaSourceManager bufferPolicy, ThumbnailSource networkState, Schedulable errorHandler,
      MediaSourceFactory renderer, VideoQualityTracker streamLoader, DashEventMessageSync cacheStore,
      ScteMetadataTranslator segmentReader, DateRangeMetadataTranslator manifestParser,
      SourceTimelineListener timeline, DrmSession sessionStore,
      DrmSessionManagerProvider eventSink, CompositeLoaderFactory pipeline,
      BufferLevelSource adaptiveRules, DownloadQualityListener rateMonitor,
      MediaTrackSelector decoderPool, SourceTrackListener clock, VideoQualityMonitor metricsSink,
      SubtitleTrackManager licenseStore, SourceSubtitleSync downloadQueue,
      ForcedSubtitleSelector authHandler, FormatMapper sourceRegistry, AudioTrackManager scheduler,
      AudioTrackController trackRegistry, AudioTrackSyncController adPolicy,
      AudioQualityTracker liveSync, SourceWarningSender qualityMonitor,
      ActivePeriodProcessor seekController, SourceLiveConfig liveConfig, PlaybackComponent textTracks,
      RetryPlaybackAttemptEmitter subtitleStore, DrmPreloader thumbnailCache) {
    return new SourceBundle(playerApi, eventBus, trackSelector, mediaClock, bufferPolicy, networkState, errorHandler, renderer, streamLoader, cacheStore, segmentReader, manifestParser, timeline, sessionStore, eventSink, pipeline, adaptiveRules, rateMonitor, decoderPool, clock, metricsSink, licenseStore, downloadQueue, authHandler, sourceRegistry, scheduler, trackRegistry, adPolicy, liveSync, qualityMonitor, seekController, liveConfig, textTracks, subtitleStore, thumbnailCache);
  }

  /**
   * Stores the handles without null checks, so a null handle fails only when get() calls it.
   */
  private SourceFactory(tf.f_2 playerApi, tf.f_2 eventBus, tf.f_2 trackSelector,
      tf.f_2 mediaClock, tf.f_2 bufferPolicy, tf.f_2 networkState, tf.f_2 errorHandler,
      tf.f_2 renderer, tf.f_2 streamLoader, tf.f_2 cacheStore, tf.f_2 segmentReader,
      tf.f_2 manifestParser, tf.f_2 timeline, tf.f_2 sessionStore, tf.f_2 eventSink,
      tf.f_2 pipeline, tf.f_2 adaptiveRules, tf.f_2 rateMonitor, tf.f_2 decoderPool,
      tf.f_2 clock, tf.f_2 metricsSink, tf.f_2 licenseStore, tf.f_2 downloadQueue,
      tf.f_2 authHandler, tf.f_2 sourceRegistry, tf.f_2 scheduler, tf.f_2 trackRegistry,
      tf.f_2 adPolicy, tf.f_2 liveSync, tf.f_2 qualityMonitor, tf.f_2 seekController,
      tf.f_2 liveConfig, tf.f_2 textTracks, tf.f_2 subtitleStore, tf.f_2 thumbnailCache) {
    this.playerApi = playerApi;
    this.eventBus = eventBus;
    this.trackSelector = trackSelector;
    this.mediaClock = mediaClock;
    this.bufferPolicy = bufferPolicy;
    this.networkState = networkState;
    this.errorHandler = errorHandler;
    this.renderer = renderer;
    this.streamLoader = streamLoader;
    this.cacheStore = cacheStore;
    this.segmentReader = segmentReader;
    this.manifestParser = manifestParser;
    this.timeline = timeline;
    this.sessionStore = sessionStore;
    this.eventSink = eventSink;
    this.pipeline = pipeline;
    this.adaptiveRules = adaptiveRules;
    this.rateMonitor = rateMonitor;
    this.decoderPool = decoderPool;
    this.clock = clock;
    this.metricsSink = metricsSink;
    this.licenseStore = licenseStore;
    this.downloadQueue = downloadQueue;
    this.authHandler = authHandler;
    this.sourceRegistry = sourceRegistry;
    this.scheduler = scheduler;
    this.trackRegistry = trackRegistry;
    this.adPolicy = adPolicy;
    this.liveSync = liveSync;
    this.qualityMonitor = qualityMonitor;
    this.seekController = seekController;
    this.liveConfig = liveConfig;
    this.textTracks = textTracks;
    this.subtitleStore = subtitleStore;
    this.thumbnailCache = thumbnailCache;
  }
}
