/*
 * Builds an AdComponentFactory2 from nine providers. The private constructor only stores them, so
 * create is the sole way to obtain this factory, and no provider is read until get is called. Each
 * get call reads every provider once, casts the values to the expected types and hands them to
 * newInstance, which constructs a fresh AdComponentFactory2 every time.
 */
package com.bitmovin.player.core.ads3;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.live.LatencySynchronizer;
import com.bitmovin.player.core.playback.PlaybackState;
import com.bitmovin.player.core.ads.events.PlayerEventRegistry;
import com.bitmovin.player.core.scope.PlayerScope2;

public final class AdPlaybackFactory implements tf.c_2 {

    /**
     * Providers are stored unread and queried afresh on every get call, so whatever instances a
     * provider returns decide what is shared between results.
     */
    private final tf.f_2 scopeProvider;

    private final tf.f_2 latencySynchronizerProvider;

    private final tf.f_2 eventSourceProvider;

    private final tf.f_2 adBreakControllerProvider;

    private final tf.f_2 playbackStateProvider;

    private final tf.f_2 adClientProvider;

    private final tf.f_2 eventRegistryProvider;

    private final tf.f_2 playerConfigProvider;

    private final tf.f_2 adSourceResolverProvider;

    /**
     * Argument order must match create and the field names; every parameter has the same declared
     * type, so a swapped pair would compile and only surface later, in get.
     */
    private AdPlaybackFactory(tf.f_2 scopeProvider, tf.f_2 latencySynchronizerProvider, tf.f_2 eventSourceProvider, tf.f_2 adBreakControllerProvider, tf.f_2 playbackStateProvider, tf.f_2 adClientProvider, tf.f_2 eventRegistryProvider, tf.f_2 playerConfigProvider, tf.f_2 adSourceResolverProvider) {
        this.scopeProvider = scopeProvider;
        this.latencySynchronizerProvider = latencySynchronizerProvider;
        this.eventSourceProvider = eventSourceProvider;
        this.adBreakControllerProvider = adBreakControllerProvider;
        this.playbackStateProvider = playbackStateProvider;
        this.adClientProvider = adClientProvider;
        this.eventRegistryProvider = eventRegistryProvider;
        this.playerConfigProvider = playerConfigProvider;
        this.adSourceResolverProvider = adSourceResolverProvider;
    }

    public static AdPlaybackFactory create(tf.f_2 scopeProvider, tf.f_2 latencySynchronizerProvider, tf.f_2 eventSourceProvider, tf.f_2 adBreakControllerProvider, tf.f_2 playbackStateProvider, tf.f_2 adClientProvider, tf.f_2 eventRegistryProvider, tf.f_2 playerConfigProvider, tf.f_2 adSourceResolverProvider) {
        return new AdPlaybackFactory(scopeProvider, latencySynchronizerProvider, eventSourceProvider, adBreakControllerProvider, playbackStateProvider, adClientProvider, eventRegistryProvider, playerConfigProvider, adSourceResolverProvider);
    }

    @Override
    public AdComponentFactory2 get() {
        // Casts run in argument order; a provider returning an object of another type throws
        // ClassCastException here, before newInstance runs.
        return newInstance((PlayerScope2) this.scopeProvider.get(), (LatencySynchronizer) this.latencySynchronizerProvider.get(), (PlayerEventSource) this.eventSourceProvider.get(), (AdBreakController) this.adBreakControllerProvider.get(), (PlaybackState) this.playbackStateProvider.get(), (H8.d_2) this.adClientProvider.get(), (PlayerEventRegistry) this.eventRegistryProvider.get(), (PlayerConfig) this.playerConfigProvider.get(), (AdSourceResolver) this.adSourceResolverProvider.get());
    }

    /**
     * Static so callers that already hold the dependencies can build the result without providers;
     * the arguments pass through unchanged and in the same order.
     */
    public static AdComponentFactory2 newInstance(PlayerScope2 playerScope, LatencySynchronizer latencySynchronizer, PlayerEventSource playerEventSource, AdBreakController adBreakController, PlaybackState playbackState, H8.d_2 adClient, PlayerEventRegistry playerEventRegistry, PlayerConfig config, AdSourceResolver adSourceResolver) {
        return new AdComponentFactory2(playerScope, latencySynchronizer, playerEventSource, adBreakController, playbackState, adClient, playerEventRegistry, config, adSourceResolver);
    }
}
