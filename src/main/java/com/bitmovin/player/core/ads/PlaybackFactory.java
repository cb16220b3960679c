/*
 * Builds DefaultPlayer objects from twenty-three stored fields. The static create method passes
 * the fields to the private constructor. Then get() calls get() on each field, casts each result
 * to the matching parameter type and passes them to createPlayback. createPlayback constructs a
 * new DefaultPlayer on every call, so repeated get() calls return distinct players. createPlayback
 * can also be called directly with objects that are already resolved, without the stored fields.
 */
package com.bitmovin.player.core.ads;

import android.os.Handler;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.advertising.AdvertisingApi;
import com.bitmovin.player.api.buffer.BufferApi;
import com.bitmovin.player.api.vr.VrApi;
import com.bitmovin.player.base.internal.util.BitmovinCoroutineScope;
import com.bitmovin.player.core.deficiency.PlayerErrorSender;
import com.bitmovin.player.core.drm.DrmSessionManagerRegistry;
import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.ads2.AdBreakScheduler;
import com.bitmovin.player.core.ima.ImaAdsController2;
import com.bitmovin.player.core.cast.CastEventSink;
import com.bitmovin.player.core.cast.CastSessionListenerRegistration;
import com.bitmovin.player.core.cast.CastVolumeController;
import com.bitmovin.player.core.livelatency.UnsupportedLowLatencyApi;
import com.bitmovin.player.core.exoplayer.MediaPlayerCore;
import com.bitmovin.player.core.licensing.Permission;
import com.bitmovin.player.core.injection2.DisabledPlaylist;
import com.bitmovin.player.core.drm2.NagraConnectPrefetchingService;
import com.bitmovin.player.core.source2.CacheKey;
import com.bitmovin.player.core.source2.VolumeController;
import com.bitmovin.player.core.playback.PlayerState2;
import com.bitmovin.player.core.timer.TimerService;

public final class PlaybackFactory implements tf.c_2 {
    /**
     * Each field supplies one DefaultPlayer constructor argument when get() runs. The declaration
     * order here differs from the argument order, so only the constructor assignments show which
     * argument a field feeds.
     */
    private final tf.f_2 advertisingApi;
    private final tf.f_2 bufferApi;
    private final tf.f_2 cacheKey;
    private final tf.f_2 castEventSink;
    private final tf.f_2 castSessionListenerRegistration;
    private final tf.f_2 castVolumeController;
    private final tf.f_2 config;
    private final tf.f_2 coroutineScope;
    private final tf.f_2 drmSessionManagerRegistry;
    private final tf.f_2 errorSender;
    private final tf.f_2 eventSource;
    private final tf.f_2 handler;
    private final tf.f_2 imaAdsController;
    private final tf.f_2 mediaPlayerCore;
    private final tf.f_2 nagraConnectPrefetchingService;
    private final tf.f_2 permission;
    private final tf.f_2 playerState;
    private final tf.f_2 timerService;
    private final tf.f_2 volumeController;
    private final tf.f_2 vrApi;
    private final tf.f_2 disabledPlaylist;
    private final tf.f_2 unsupportedLowLatencyApi;
    private final tf.f_2 adBreakScheduler;

    /**
     * The parameter position decides the field: lazy goes to config, lazy2 to handler, and so on
     * up to lazy23 for coroutineScope. This is the same order in which createPlayback takes its
     * arguments. Every parameter has the same type, so swapping two arguments still compiles. The
     * error only shows up as a ClassCastException at the matching cast in get(), and only when the
     * supplied types differ.
     */
    private PlaybackFactory(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4, tf.f_2 lazy5, tf.f_2 lazy6, tf.f_2 lazy7, tf.f_2 lazy8, tf.f_2 lazy9, tf.f_2 lazy10, tf.f_2 lazy11, tf.f_2 lazy12, tf.f_2 lazy13, tf.f_2 lazy14, tf.f_2 lazy15, tf.f_2 lazy16, tf.f_2 lazy17, tf.f_2 lazy18, tf.f_2 lazy19, tf.f_2 lazy20, tf.f_2 lazy21, tf.f_2 lazy22, tf.f_2 lazy23) {
        this.config = lazy;
        this.handler = lazy2;
        this.eventSource = lazy3;
        this.playerState = lazy4;
        this.cacheKey = lazy5;
        this.errorSender = lazy6;
        this.permission = lazy7;
        this.bufferApi = lazy8;
        this.advertisingApi = lazy9;
        this.mediaPlayerCore = lazy10;
        this.timerService = lazy11;
        this.volumeController = lazy12;
        this.drmSessionManagerRegistry = lazy13;
        this.vrApi = lazy14;
        this.disabledPlaylist = lazy15;
        this.unsupportedLowLatencyApi = lazy16;
        this.adBreakScheduler = lazy17;
        this.imaAdsController = lazy18;
        this.castVolumeController = lazy19;
        this.castEventSink = lazy20;
        this.castSessionListenerRegistration = lazy21;
        this.nagraConnectPrefetchingService = lazy22;
        this.coroutineScope = lazy23;
    }

    /**
     * Forwards all 23 values unchanged, in the same order, to the private constructor; that order
     * is the only thing linking each value to its dependency.
     */
    public static PlaybackFactory create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4, tf.f_2 lazy5, tf.f_2 lazy6, tf.f_2 lazy7, tf.f_2 lazy8, tf.f_2 lazy9, tf.f_2 lazy10, tf.f_2 lazy11, tf.f_2 lazy12, tf.f_2 lazy13, tf.f_2 lazy14, tf.f_2 lazy15, tf.f_2 lazy16, tf.f_2 lazy17, tf.f_2 lazy18, tf.f_2 lazy19, tf.f_2 lazy20, tf.f_2 lazy21, tf.f_2 lazy22, tf.f_2 lazy23) {
        return new PlaybackFactory(lazy, lazy2, lazy3, lazy4, lazy5, lazy6, lazy7, lazy8, lazy9, lazy10, lazy11, lazy12, lazy13, lazy14, lazy15, lazy16, lazy17, lazy18, lazy19, lazy20, lazy21, lazy22, lazy23);
    }

    /**
     * Each call runs new DefaultPlayer with the arguments in the order given, so the caller must
     * match this parameter order exactly.
     */
    public static DefaultPlayer createPlayback(PlayerConfig playerConfig, Handler handler, PlayerEventSource playerEventSource, PlayerState2 playerState2, CacheKey cacheKey, PlayerErrorSender playerErrorSender, Permission permission, BufferApi bufferApi, AdvertisingApi advertisingApi2, MediaPlayerCore mediaPlayerCore2, TimerService timerService2, VolumeController volumeController2, DrmSessionManagerRegistry drmSessionManagerRegistry2, VrApi vrApi2, DisabledPlaylist disabledPlaylist2, UnsupportedLowLatencyApi unsupportedLowLatencyApi2, AdBreakScheduler adBreakScheduler2, ImaAdsController2 imaAdsController2, CastVolumeController castVolumeController2, CastEventSink castEventSink2, CastSessionListenerRegistration castSessionListenerRegistration2, NagraConnectPrefetchingService nagraConnectPrefetchingService2, BitmovinCoroutineScope bitmovinCoroutineScope) {
        return new DefaultPlayer(playerConfig, handler, playerEventSource, playerState2, cacheKey, playerErrorSender, permission, bufferApi, advertisingApi2, mediaPlayerCore2, timerService2, volumeController2, drmSessionManagerRegistry2, vrApi2, disabledPlaylist2, unsupportedLowLatencyApi2, adBreakScheduler2, imaAdsController2, castVolumeController2, castEventSink2, castSessionListenerRegistration2, nagraConnectPrefetchingService2, bitmovinCoroutineScope);
    }

    /**
     * Java evaluates arguments left to right, so the fields are resolved in createPlayback's
     * argument order: config first, coroutineScope last. If a field yields an object of the wrong
     * type, its cast throws before DefaultPlayer is constructed.
     */
    @Override
    public DefaultPlayer get() {
        return createPlayback((PlayerConfig) this.config.get(), (Handler) this.handler.get(), (PlayerEventSource) this.eventSource.get(), (PlayerState2) this.playerState.get(), (CacheKey) this.cacheKey.get(), (PlayerErrorSender) this.errorSender.get(), (Permission) this.permission.get(), (BufferApi) this.bufferApi.get(), (AdvertisingApi) this.advertisingApi.get(), (MediaPlayerCore) this.mediaPlayerCore.get(), (TimerService) this.timerService.get(), (VolumeController) this.volumeController.get(), (DrmSessionManagerRegistry) this.drmSessionManagerRegistry.get(), (VrApi) this.vrApi.get(), (DisabledPlaylist) this.disabledPlaylist.get(), (UnsupportedLowLatencyApi) this.unsupportedLowLatencyApi.get(), (AdBreakScheduler) this.adBreakScheduler.get(), (ImaAdsController2) this.imaAdsController.get(), (CastVolumeController) this.castVolumeController.get(), (CastEventSink) this.castEventSink.get(), (CastSessionListenerRegistration) this.castSessionListenerRegistration.get(), (NagraConnectPrefetchingService) this.nagraConnectPrefetchingService.get(), (BitmovinCoroutineScope) this.coroutineScope.get());
    }
}
