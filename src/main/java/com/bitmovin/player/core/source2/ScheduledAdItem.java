/*
 * Builds CastPlaybackAdapter objects, which take seventeen collaborators. These are playback
 * state, a castContext value, cast messaging, an event source, the cache key, latency and
 * live-time sources, a PlaybackService, quality and audio providers, cast track-list and
 * player-state handlers, low-latency and VR APIs, and the cast sources manager, mapper and
 * delegate. One holder is stored per collaborator. get() resolves all seventeen, casts each to its
 * parameter type and hands them to the static create, which calls the adapter constructor. Every
 * get() call builds a new adapter.
 */
package com.bitmovin.player.core.source2;

import com.bitmovin.player.api.live.LowLatencyApi;
import com.bitmovin.player.api.vr.VrApi;
import com.bitmovin.player.core.audio2.PlaybackAudioProvider;
import com.bitmovin.player.core.cast.CastMessagingService;
import com.bitmovin.player.core.cast.CastPlaybackDelegate;
import com.bitmovin.player.core.cast.CastPlayerStateHandler;
import com.bitmovin.player.core.cast.CastSourcesManager;
import com.bitmovin.player.core.cast.CastSourcesMapper;
import com.bitmovin.player.core.cast.CastTrackListHandler;
import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.live.LatencySynchronizer;
import com.bitmovin.player.core.live.LiveTimeSource;
import com.bitmovin.player.core.quality2.PlaybackQualitySource;
import com.bitmovin.player.core.state.PlaybackState;

public final class ScheduledAdItem implements tf.c_2 {
    /**
     * Stores arguments by position, from playbackState first to castPlaybackDelegate seventeenth,
     * matching the private constructor's field order. A mismatch surfaces only when get() casts a
     * held value to the wrong type.
     */
    public static ScheduledAdItem create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4, tf.f_2 lazy5, tf.f_2 lazy6, tf.f_2 lazy7, tf.f_2 lazy8, tf.f_2 lazy9, tf.f_2 lazy10, tf.f_2 lazy11, tf.f_2 lazy12, tf.f_2 lazy13, tf.f_2 lazy14, tf.f_2 lazy15, tf.f_2 lazy16, tf.f_2 lazy17) {
        return new ScheduledAdItem(lazy, lazy2, lazy3, lazy4, lazy5, lazy6, lazy7, lazy8, lazy9, lazy10, lazy11, lazy12, lazy13, lazy14, lazy15, lazy16, lazy17);
    }

    /**
     * Builds an adapter from already resolved objects. get() uses it after unwrapping every
     * holder, and other code can call it directly with values it already has.
     */
    public static CastPlaybackAdapter create(PlaybackState playbackState, la.c_2 castContext, CastMessagingService castMessagingService, PlayerEventSource playerEventSource, CacheKey cacheKey, LatencySynchronizer latencySynchronizer, LiveTimeSource liveTimeSource, PlaybackService playbackService, PlaybackQualitySource playbackQualitySource, PlaybackAudioProvider playbackAudioProvider, CastTrackListHandler castTrackListHandler, CastPlayerStateHandler castPlayerStateHandler, LowLatencyApi lowLatencyApi, VrApi vrApi, CastSourcesManager castSourcesManager, CastSourcesMapper castSourcesMapper, CastPlaybackDelegate castPlaybackDelegate) {
        return new CastPlaybackAdapter(playbackState, castContext, castMessagingService, playerEventSource, cacheKey, latencySynchronizer, liveTimeSource, playbackService, playbackQualitySource, playbackAudioProvider, castTrackListHandler, castPlayerStateHandler, lowLatencyApi, vrApi, castSourcesManager, castSourcesMapper, castPlaybackDelegate);
    }

    @Override
    public CastPlaybackAdapter get() {
        // The holder named eventEmitter feeds the PlayerEventSource parameter. Every holder is
        // read again on each call, so this factory keeps no adapter between calls.
        return create((PlaybackState) this.playbackState.get(), (la.c_2) this.castContext.get(), (CastMessagingService) this.castMessagingService.get(), (PlayerEventSource) this.eventEmitter.get(), (CacheKey) this.cacheKey.get(), (LatencySynchronizer) this.latencySynchronizer.get(), (LiveTimeSource) this.liveTimeSource.get(), (PlaybackService) this.playbackService.get(), (PlaybackQualitySource) this.playbackQualitySource.get(), (PlaybackAudioProvider) this.playbackAudioProvider.get(), (CastTrackListHandler) this.castTrackListHandler.get(), (CastPlayerStateHandler) this.castPlayerStateHandler.get(), (LowLatencyApi) this.lowLatencyApi.get(), (VrApi) this.vrApi.get(), (CastSourcesManager) this.castSourcesManager.get(), (CastSourcesMapper) this.castSourcesMapper.get(), (CastPlaybackDelegate) this.castPlaybackDelegate.get());
    }

    /**
     * There are seventeen final holders, one per adapter constructor parameter. Each is set once
     * in the constructor and never reassigned.
     */
    private final tf.f_2 playbackState;
    private final tf.f_2 castContext;
    private final tf.f_2 castMessagingService;
    private final tf.f_2 eventEmitter;
    private final tf.f_2 cacheKey;
    private final tf.f_2 latencySynchronizer;
    private final tf.f_2 liveTimeSource;
    private final tf.f_2 playbackService;
    private final tf.f_2 playbackQualitySource;
    private final tf.f_2 playbackAudioProvider;
    private final tf.f_2 castTrackListHandler;
    private final tf.f_2 castPlayerStateHandler;
    private final tf.f_2 lowLatencyApi;
    private final tf.f_2 vrApi;
    private final tf.f_2 castSourcesManager;
    private final tf.f_2 castSourcesMapper;
    private final tf.f_2 castPlaybackDelegate;

    /**
     * Assigns each holder to the field of the same role. All seventeen parameters share one type,
     * so only their order ties a holder to its role.
     */
    private ScheduledAdItem(tf.f_2 playbackState, tf.f_2 castContext, tf.f_2 castMessagingService, tf.f_2 eventEmitter, tf.f_2 cacheKey, tf.f_2 latencySynchronizer, tf.f_2 liveTimeSource, tf.f_2 playbackService, tf.f_2 playbackQualitySource, tf.f_2 playbackAudioProvider, tf.f_2 castTrackListHandler, tf.f_2 castPlayerStateHandler, tf.f_2 lowLatencyApi, tf.f_2 vrApi, tf.f_2 castSourcesManager, tf.f_2 castSourcesMapper, tf.f_2 castPlaybackDelegate) {
        this.playbackState = playbackState;
        this.castContext = castContext;
        this.castMessagingService = castMessagingService;
        this.eventEmitter = eventEmitter;
        this.cacheKey = cacheKey;
        this.latencySynchronizer = latencySynchronizer;
        this.liveTimeSource = liveTimeSource;
        this.playbackService = playbackService;
        this.playbackQualitySource = playbackQualitySource;
        this.playbackAudioProvider = playbackAudioProvider;
        this.castTrackListHandler = castTrackListHandler;
        this.castPlayerStateHandler = castPlayerStateHandler;
        this.lowLatencyApi = lowLatencyApi;
        this.vrApi = vrApi;
        this.castSourcesManager = castSourcesManager;
        this.castSourcesMapper = castSourcesMapper;
        this.castPlaybackDelegate = castPlaybackDelegate;
    }
}
