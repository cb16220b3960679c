/*
 * Builds PlaylistPlayer instances from injected handles. The handle-taking create only stores the
 * handles. Each get() reads every handle once, left to right, and casts each result to one
 * concrete type. It then hands the values to the other create, which passes them in the same order
 * to the PlaylistPlayer constructor, so every call yields a new player wired with whatever the
 * handles return at that moment. The casts in get(), not the field names, show what each handle
 * must supply. A handle that returns another type fails with ClassCastException before the player
 * exists.
 */
package com.bitmovin.player.core.source2;

import com.bitmovin.player.api.advertising.AdvertisingApi;
import com.bitmovin.player.api.buffer.BufferApi;
import com.bitmovin.player.api.playlist.PlaylistConfig;
import com.bitmovin.player.core.audio.CastAudioTrackSync;
import com.bitmovin.player.core.buffer.BufferSettingsProcessor;
import com.bitmovin.player.core.impression.CacheHandle;
import com.bitmovin.player.core.cast.CastEventSink;
import com.bitmovin.player.core.cast.CastPlaybackCoordinator;
import com.bitmovin.player.core.cast.CastPlaylistLoader;
import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.source.AnalyticsEventBridge;
import com.bitmovin.player.core.metadata2.MetadataService;
import com.bitmovin.player.core.injection2.PlaylistApiBridge;
import com.bitmovin.player.core.injection2.PlaylistDisposable;
import com.bitmovin.player.core.state.PlaybackState;
import com.bitmovin.player.core.subtitle2.CastSubtitleSync;
import com.bitmovin.player.core.subtitle2.ForcedSubtitleController;
import com.bitmovin.player.core.live.LiveSyncHandle;
import com.bitmovin.player.core.live.PlayheadController;
import com.bitmovin.player.core.quality.QualityTracker;

public final class PlaylistFactory implements tf.c_2 {
  /**
   * Must supply the PlaylistConfig, passed as PlaylistPlayer argument 1.
   */
  private final tf.f_2 playlistConfig;

  /**
   * Must supply the PlaybackState, passed as argument 2.
   */
  private final tf.f_2 networkApi;

  /**
   * Must supply the PlayerEventSource, passed as argument 3.
   */
  private final tf.f_2 sourceStore;

  /**
   * Must supply the SourceManager, passed as argument 4.
   */
  private final tf.f_2 sourceManager;

  /**
   * Must supply the PlaylistSources, passed as argument 5.
   */
  private final tf.f_2 sourceRegistry;

  /**
   * Must supply the LocalSourceLoader, passed as argument 6.
   */
  private final tf.f_2 playlistState;

  /**
   * Must supply the LocalPlayer, passed as argument 7.
   */
  private final tf.f_2 playlistEvents;

  /**
   * Must supply the CacheHandle, passed as argument 8.
   */
  private final tf.f_2 drmState;

  /**
   * Must supply the PlaylistDisposable, passed as argument 9.
   */
  private final tf.f_2 manifestQueue;

  /**
   * Must supply the ExoPlayerPlaybackStateTranslator, passed as argument 10.
   */
  private final tf.f_2 adaptiveStore;

  /**
   * Must supply the PlaybackProcessingService, passed as argument 11.
   */
  private final tf.f_2 playlistLoader;

  /**
   * Must supply the PlayheadController, passed as argument 12.
   */
  private final tf.f_2 bufferState;

  /**
   * Must supply the PlaylistApiBridge, passed as argument 13.
   */
  private final tf.f_2 adsApi;

  /**
   * Must supply the BufferApi, passed as argument 14.
   */
  private final tf.f_2 bufferApi;

  /**
   * Must supply the AdvertisingApi, passed as argument 15.
   */
  private final tf.f_2 advertisingApi;

  /**
   * Must supply the BufferSettingsProcessor, passed as argument 16.
   */
  private final tf.f_2 metricsSink;

  /**
   * Must supply the MetadataService, passed as argument 17.
   */
  private final tf.f_2 segmentCache;

  /**
   * Must supply the AnalyticsEventBridge, passed as argument 18.
   */
  private final tf.f_2 timeShiftState;

  /**
   * Must supply the QualityTracker, passed as argument 19.
   */
  private final tf.f_2 clockSource;

  /**
   * Must supply the ForcedSubtitleController, passed as argument 20.
   */
  private final tf.f_2 streamCache;

  /**
   * Must supply the LiveSyncHandle, passed as argument 21.
   */
  private final tf.f_2 alertSink;

  /**
   * Must supply the StartOffsetService, passed as argument 22.
   */
  private final tf.f_2 trackStore;

  /**
   * Must supply the CastEventSink, passed as argument 23. It and the next five handles carry the
   * cast-related dependencies.
   */
  private final tf.f_2 codecState;

  /**
   * Must supply the CastPlaylistLoader, passed as argument 24.
   */
  private final tf.f_2 sessionLog;

  /**
   * Must supply the SearchViewModel, passed as argument 25.
   */
  private final tf.f_2 cacheManager;

  /**
   * Must supply the CastPlaybackCoordinator, passed as argument 26.
   */
  private final tf.f_2 mediaTimeline;

  /**
   * Must supply the CastSubtitleSync, passed as argument 27.
   */
  private final tf.f_2 liveSync;

  /**
   * Must supply the CastAudioTrackSync, passed as the last argument.
   */
  private final tf.f_2 drmSession;

  /**
   * Fields are declared in the order of the PlaylistPlayer parameters. Adding a dependency means
   * changing the fields, both create overloads, the private constructor and this cast list
   * together, keeping each value at its parameter position.
   */
  @Override
  public PlaylistPlayer get() {
    return create((PlaylistConfig) playlistConfig.get(), (PlaybackState) networkApi.get(), (PlayerEventSource) sourceStore.get(), (SourceManager) sourceManager.get(), (PlaylistSources) sourceRegistry.get(), (LocalSourceLoader) playlistState.get(), (LocalPlayer) playlistEvents.get(), (CacheHandle) drmState.get(), (PlaylistDisposable) manifestQueue.get(), (ExoPlayerPlaybackStateTranslator) adaptiveStore.get(), (PlaybackProcessingService) playlistLoader.get(), (PlayheadController) bufferState.get(), (PlaylistApiBridge) adsApi.get(), (BufferApi) bufferApi.get(), (AdvertisingApi) advertisingApi.get(), (BufferSettingsProcessor) metricsSink.get(), (MetadataService) segmentCache.get(), (AnalyticsEventBridge) timeShiftState.get(), (QualityTracker) clockSource.get(), (ForcedSubtitleController) streamCache.get(), (LiveSyncHandle) alertSink.get(), (StartOffsetService) trackStore.get(), (CastEventSink) codecState.get(), (CastPlaylistLoader) sessionLog.get(), (SearchViewModel) cacheManager.get(), (CastPlaybackCoordinator) mediaTimeline.get(), (CastSubtitleSync) liveSync.get(), (CastAudioTrackSync) drmSession.get());
  }

  /**
   * Only wraps the handles; nothing is resolved until get() runs.
   */
  public static PlaylistFactory create(tf.f_2 playlistConfig,
      tf.f_2 networkApi, tf.f_2 sourceStore,
      tf.f_2 sourceManager, tf.f_2 sourceRegistry,
      tf.f_2 playlistState, tf.f_2 playlistEvents,
      tf.f_2 drmState, tf.f_2 manifestQueue,
      tf.f_2 adaptiveStore,
      tf.f_2 playlistLoader, tf.f_2 bufferState,
      tf.f_2 adsApi, tf.f_2 bufferApi,
      tf.f_2 advertisingApi, tf.f_2 metricsSink,
      tf.f_2 segmentCache, tf.f_2 timeShiftState,
      tf.f_2 clockSource, tf.f_2 streamCache,
      tf.f_2 alertSink, tf.f_2 trackStore, tf.f_2 codecState,
      tf.f_2 sessionLog, tf.f_2 cacheManager,
      tf.f_2 mediaTimeline, tf.f_2 liveSync,
      tf.f_2 drmSession) {
    return new PlaylistFactory(playlistConfig, networkApi, sourceStore, sourceManager, sourceRegistry, playlistState, playlistEvents, drmState, manifestQueue, adaptiveStore, playlistLoader, bufferState, adsApi, bufferApi, advertisingApi, metricsSink, segmentCache, timeShiftState, clockSource, streamCache, alertSink, trackStore, codecState, sessionLog, cacheManager, mediaTimeline, liveSync, drmSession);
  }

  /**
   * Lets a caller that already holds resolved objects build a player without handles; the
   * arguments go through unchanged.
   */
  public static PlaylistPlayer create(PlaylistConfig playlistConfig, PlaybackState networkApi,
      PlayerEventSource sourceStore, SourceManager sourceManager, PlaylistSources sourceRegistry,
      LocalSourceLoader playlistState, LocalPlayer playlistEvents, CacheHandle drmState,
      PlaylistDisposable manifestQueue, ExoPlayerPlaybackStateTranslator adaptiveStore,
      PlaybackProcessingService playlistLoader, PlayheadController bufferState,
      PlaylistApiBridge adsApi, BufferApi bufferApi, AdvertisingApi advertisingApi,
      BufferSettingsProcessor metricsSink, MetadataService segmentCache,
      AnalyticsEventBridge timeShiftState, QualityTracker clockSource,
      ForcedSubtitleController streamCache, LiveSyncHandle alertSink, StartOffsetService trackStore,
      CastEventSink codecState, CastPlaylistLoader sessionLog, SearchViewModel cacheManager,
      CastPlaybackCoordinator mediaTimeline, CastSubtitleSync liveSync, CastAudioTrackSync drmSession) {
    return new PlaylistPlayer(playlistConfig, networkApi, sourceStore, sourceManager, sourceRegistry, playlistState, playlistEvents, drmState, manifestQueue, adaptiveStore, playlistLoader, bufferState, adsApi, bufferApi, advertisingApi, metricsSink, segmentCache, timeShiftState, clockSource, streamCache, alertSink, trackStore, codecState, sessionLog, cacheManager, mediaTimeline, liveSync, drmSession);
  }

  /**
   * Stores the handles without null checks, so a null handle fails only when get() calls it.
   */
  private PlaylistFactory(tf.f_2 playlistConfig, tf.f_2 networkApi, tf.f_2 sourceStore,
      tf.f_2 sourceManager, tf.f_2 sourceRegistry, tf.f_2 playlistState, tf.f_2 playlistEvents,
      tf.f_2 drmState, tf.f_2 manifestQueue, tf.f_2 adaptiveStore, tf.f_2 playlistLoader,
      tf.f_2 bufferState, tf.f_2 adsApi, tf.f_2 bufferApi, tf.f_2 advertisingApi,
      tf.f_2 metricsSink, tf.f_2 segmentCache, tf.f_2 timeShiftState, tf.f_2 clockSource,
      tf.f_2 streamCache, tf.f_2 alertSink, tf.f_2 trackStore, tf.f_2 codecState,
      tf.f_2 sessionLog, tf.f_2 cacheManager, tf.f_2 mediaTimeline, tf.f_2 liveSync,
      tf.f_2 drmSession) {
    this.playlistConfig = playlistConfig;
    this.networkApi = networkApi;
    this.sourceStore = sourceStore;
    this.sourceManager = sourceManager;
    this.sourceRegistry = sourceRegistry;
    this.playlistState = playlistState;
    this.playlistEvents = playlistEvents;
    this.drmState = drmState;
    this.manifestQueue = manifestQueue;
    this.adaptiveStore = adaptiveStore;
    this.playlistLoader = playlistLoader;
    this.bufferState = bufferState;
    this.adsApi = adsApi;
    this.bufferApi = bufferApi;
    this.advertisingApi = advertisingApi;
    this.metricsSink = metricsSink;
    this.segmentCache = segmentCache;
    this.timeShiftState = timeShiftState;
    this.clockSource = clockSource;
    this.streamCache = streamCache;
    this.alertSink = alertSink;
    this.trackStore = trackStore;
    this.codecState = codecState;
    this.sessionLog = sessionLog;
    this.cacheManager = cacheManager;
    this.mediaTimeline = mediaTimeline;
    this.liveSync = liveSync;
    this.drmSession = drmSession;
  }
}
