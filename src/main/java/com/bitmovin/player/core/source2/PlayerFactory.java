/*
 * Builds PlayerImpl instances from twenty stored providers. get resolves every provider in
 * constructor order, casts each result to its parameter type and passes all twenty to newInstance,
 * which calls the PlayerImpl constructor directly. create and the private constructor only store
 * the providers, so within this class nothing is resolved until get runs, and each get constructs
 * a new PlayerImpl.
 */
package com.bitmovin.player.core.source2;

import com.bitmovin.player.api.live.LowLatencyApi;
import com.bitmovin.player.api.vr.VrApi;
import com.bitmovin.player.core.abr.AdAwareTrackSelector;
import com.bitmovin.player.core.ads2.AdPlaybackManager;
import com.bitmovin.player.core.ads2.VolumeController;
import com.bitmovin.player.core.audio2.AudioQualityComponent;
import com.bitmovin.player.core.errors.PlayerErrorHandler;
import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.exoplayer.MediaPlayerCore;
import com.bitmovin.player.core.live.LatencySynchronizer;
import com.bitmovin.player.core.live.LiveTimeSource;
import com.bitmovin.player.core.live.PlaybackTimeTracker;
import com.bitmovin.player.core.playback.PlaybackState;
import com.bitmovin.player.core.quality2.VideoFrameRateSource;
import com.bitmovin.player.core.quality2.VideoQualityBase;
import com.bitmovin.player.core.retry.ResolutionCallback;
import com.bitmovin.player.core.subtitle2.SubtitleTrackDefaults;
import com.bitmovin.player.core.vr.VrHandle;

public final class PlayerFactory implements tf.c_2 {
    /**
     * Fields are declared in the same order as the PlayerImpl constructor parameters, which makes
     * the positional assignments in the constructor easy to check one by one.
     */
    private final tf.f_2 playbackStateProvider;
    private final tf.f_2 eventSourceProvider;
    private final tf.f_2 cacheKeyProvider;
    private final tf.f_2 latencySynchronizerProvider;
    private final tf.f_2 liveTimeSourceProvider;
    private final tf.f_2 playbackTimeTrackerProvider;
    /**
     * Supplies PlaybackService; every other provider's name matches the type it is cast to.
     */
    private final tf.f_2 playbackServiceProvider;
    private final tf.f_2 subtitleTrackDefaultsProvider;
    private final tf.f_2 videoQualityBaseProvider;
    /**
     * Cast to the AudioQualityComponent interface, so any implementation, AudioQualityManager
     * included, can be supplied here.
     */
    private final tf.f_2 audioQualityComponentProvider;
    private final tf.f_2 adPlaybackManagerProvider;
    private final tf.f_2 volumeControllerProvider;
    private final tf.f_2 videoFrameRateSourceProvider;
    private final tf.f_2 playerErrorHandlerProvider;
    private final tf.f_2 resolutionCallbackProvider;
    private final tf.f_2 lowLatencyApiProvider;
    private final tf.f_2 vrHandleProvider;
    private final tf.f_2 vrApiProvider;
    private final tf.f_2 adAwareTrackSelectorProvider;
    private final tf.f_2 mediaPlayerCoreProvider;

    @Override
    public PlayerImpl get() {
        // Casts run left to right, so a provider returning the wrong type throws
        // ClassCastException at its position, and the providers after it are not resolved for that
        // call.
        return newInstance((PlaybackState) playbackStateProvider.get(), (PlayerEventSource) eventSourceProvider.get(), (CacheKey) cacheKeyProvider.get(), (LatencySynchronizer) latencySynchronizerProvider.get(), (LiveTimeSource) liveTimeSourceProvider.get(), (PlaybackTimeTracker) playbackTimeTrackerProvider.get(), (PlaybackService) playbackServiceProvider.get(), (SubtitleTrackDefaults) subtitleTrackDefaultsProvider.get(), (VideoQualityBase) videoQualityBaseProvider.get(), (AudioQualityComponent) audioQualityComponentProvider.get(), (AdPlaybackManager) adPlaybackManagerProvider.get(), (VolumeController) volumeControllerProvider.get(), (VideoFrameRateSource) videoFrameRateSourceProvider.get(), (PlayerErrorHandler) playerErrorHandlerProvider.get(), (ResolutionCallback) resolutionCallbackProvider.get(), (LowLatencyApi) lowLatencyApiProvider.get(), (VrHandle) vrHandleProvider.get(), (VrApi) vrApiProvider.get(), (AdAwareTrackSelector) adAwareTrackSelectorProvider.get(), (MediaPlayerCore) mediaPlayerCoreProvider.get());
    }

    /**
     * Argument n feeds parameter n of newInstance. lazy to lazy3 cover playback state, event
     * source and cache key. lazy4 to lazy6 cover latency synchronizer, live time source and time
     * tracker. lazy7 to lazy10 cover playback service, subtitle defaults, and video and audio
     * quality. lazy11 to lazy15 cover ad playback, volume, frame rate, error handler and
     * resolution callback. lazy16 to lazy20 cover the low latency API, VR handle, VR API, ad-aware
     * selector and media player core.
     */
    public static PlayerFactory create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4, tf.f_2 lazy5, tf.f_2 lazy6, tf.f_2 lazy7, tf.f_2 lazy8, tf.f_2 lazy9, tf.f_2 lazy10, tf.f_2 lazy11, tf.f_2 lazy12, tf.f_2 lazy13, tf.f_2 lazy14, tf.f_2 lazy15, tf.f_2 lazy16, tf.f_2 lazy17, tf.f_2 lazy18, tf.f_2 lazy19, tf.f_2 lazy20) {
        return new PlayerFactory(lazy, lazy2, lazy3, lazy4, lazy5, lazy6, lazy7, lazy8, lazy9, lazy10, lazy11, lazy12, lazy13, lazy14, lazy15, lazy16, lazy17, lazy18, lazy19, lazy20);
    }

    /**
     * Static, so it needs no factory instance; it forwards all twenty arguments to the constructor
     * in the same order.
     */
    public static PlayerImpl newInstance(PlaybackState playbackState, PlayerEventSource eventSource, CacheKey cacheKey, LatencySynchronizer latencySynchronizer, LiveTimeSource liveTimeSource, PlaybackTimeTracker playbackTimeTracker, PlaybackService playbackService, SubtitleTrackDefaults subtitleTrackDefaults, VideoQualityBase videoQualityBase, AudioQualityComponent audioQualityComponent, AdPlaybackManager adPlaybackManager, VolumeController volumeController, VideoFrameRateSource videoFrameRateSource, PlayerErrorHandler playerErrorHandler, ResolutionCallback resolutionCallback, LowLatencyApi lowLatencyApi, VrHandle vrHandle, VrApi vrApi, AdAwareTrackSelector adAwareTrackSelector, MediaPlayerCore mediaPlayerCore) {
        return new PlayerImpl(playbackState, eventSource, cacheKey, latencySynchronizer, liveTimeSource, playbackTimeTracker, playbackService, subtitleTrackDefaults, videoQualityBase, audioQualityComponent, adPlaybackManager, volumeController, videoFrameRateSource, playerErrorHandler, resolutionCallback, lowLatencyApi, vrHandle, vrApi, adAwareTrackSelector, mediaPlayerCore);
    }

    /**
     * Every parameter has the same declared type, so swapping two providers compiles and only
     * surfaces as a ClassCastException when get runs.
     */
    private PlayerFactory(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4, tf.f_2 lazy5, tf.f_2 lazy6, tf.f_2 lazy7, tf.f_2 lazy8, tf.f_2 lazy9, tf.f_2 lazy10, tf.f_2 lazy11, tf.f_2 lazy12, tf.f_2 lazy13, tf.f_2 lazy14, tf.f_2 lazy15, tf.f_2 lazy16, tf.f_2 lazy17, tf.f_2 lazy18, tf.f_2 lazy19, tf.f_2 lazy20) {
        this.playbackStateProvider = lazy;
        this.eventSourceProvider = lazy2;
        this.cacheKeyProvider = lazy3;
        this.latencySynchronizerProvider = lazy4;
        this.liveTimeSourceProvider = lazy5;
        this.playbackTimeTrackerProvider = lazy6;
        this.playbackServiceProvider = lazy7;
        this.subtitleTrackDefaultsProvider = lazy8;
        this.videoQualityBaseProvider = lazy9;
        this.audioQualityComponentProvider = lazy10;
        this.adPlaybackManagerProvider = lazy11;
        this.volumeControllerProvider = lazy12;
        this.videoFrameRateSourceProvider = lazy13;
        this.playerErrorHandlerProvider = lazy14;
        this.resolutionCallbackProvider = lazy15;
        this.lowLatencyApiProvider = lazy16;
        this.vrHandleProvider = lazy17;
        this.vrApiProvider = lazy18;
        this.adAwareTrackSelectorProvider = lazy19;
        this.mediaPlayerCoreProvider = lazy20;
    }
}
