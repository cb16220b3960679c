/*
 * Builds AdManager instances for a dependency-injection graph. Eight providers are captured when
 * create() is called, and each get() call pulls one value from each, casts it to the type
 * AdManager expects and passes them on in order. create() is the public entry point because the
 * constructor is private. createInstance() builds an AdManager directly from ready values. Nothing
 * is cached here, so every get() call constructs a new AdManager.
 */
package com.bitmovin.player.core.adplayback;

import android.os.Handler;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.live.LatencySynchronizer;
import com.bitmovin.player.core.live.LiveTimeSource;
import com.bitmovin.player.core.playback.PlaybackState;
import com.bitmovin.player.core.scope.PlayerScope2;
import com.bitmovin.player.core.source2.PlaybackService;

import tf.Factory;
import tf.Provider;

public final class PlaybackControllerProvider implements Factory {
    private final Provider adapterProvider;
    private final Provider bufferProvider;
    private final Provider configProvider;
    private final Provider handlerProvider;
    private final Provider loaderProvider;
    private final Provider renderProvider;
    private final Provider settingsProvider;
    private final Provider trackProvider;

    /**
     * Argument position, not field name, decides the role. Provider 1 must yield a
     * PlayerEventSource, 2 a LatencySynchronizer, 3 a LiveTimeSource, 4 a PlaybackState, 5 a
     * PlayerScope2, 6 a PlaybackService, 7 a Handler and 8 a PlayerConfig; otherwise the casts in
     * get() throw ClassCastException.
     */
    private PlaybackControllerProvider(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8) {
        this.loaderProvider = provider;
        this.bufferProvider = provider2;
        this.trackProvider = provider3;
        this.adapterProvider = provider4;
        this.settingsProvider = provider5;
        this.renderProvider = provider6;
        this.handlerProvider = provider7;
        this.configProvider = provider8;
    }

    @Override
    public AdManager get() {
        // The providers are queried in parameter order at the moment of each call, so anything
        // they produce lazily is resolved here rather than at construction.
        return createInstance(
                (PlayerEventSource) this.loaderProvider.get(),
                (LatencySynchronizer) this.bufferProvider.get(),
                (LiveTimeSource) this.trackProvider.get(),
                (PlaybackState) this.adapterProvider.get(),
                (PlayerScope2) this.settingsProvider.get(),
                (PlaybackService) this.renderProvider.get(),
                (Handler) this.handlerProvider.get(),
                (PlayerConfig) this.configProvider.get());
    }

    public static PlaybackControllerProvider create(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8) {
        return new PlaybackControllerProvider(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8);
    }

    /**
     * Skips the providers and casts, so a caller that already holds all eight values can build an
     * AdManager directly.
     */
    public static AdManager createInstance(PlayerEventSource playerEventSource, LatencySynchronizer latencySynchronizer, LiveTimeSource liveTimeSource, PlaybackState playbackState, PlayerScope2 playerScope2, PlaybackService playbackService, Handler handler, PlayerConfig playerConfig) {
        return new AdManager(playerEventSource, latencySynchronizer, liveTimeSource, playbackState, playerScope2, playbackService, handler, playerConfig);
    }
}
