/*
 * Dagger factory that builds a new DrmPreloader on each get from seven injected providers, casting
 * each raw result to the type DrmPreloader's constructor expects. The String, MediaState,
 * EventSource, MediaPlayerCore, DrmLicenseLoader, PlaylistSources and ContextScope are fetched
 * again for every call.
 */
package com.bitmovin.player.core.drm;

import com.bitmovin.player.core.events.EventSource;
import com.bitmovin.player.core.exoplayer.MediaPlayerCore;
import com.bitmovin.player.core.playback.MediaState;
import com.bitmovin.player.core.scope.ContextScope;
import com.bitmovin.player.core.source2.PlaylistSources;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DrmManagerProvider implements Factory {
    private final Provider cacheProvider;
    private final Provider engineProvider;
    private final Provider eventProvider;
    private final Provider loaderProvider;
    private final Provider nameProvider;
    private final Provider sourceProvider;
    private final Provider timeProvider;

    @Override
    public DrmPreloader get() {
        // eventProvider yields the MediaPlayerCore, engineProvider the DrmLicenseLoader,
        // cacheProvider the PlaylistSources and loaderProvider the ContextScope; a provider of
        // another type fails with ClassCastException.
        return provide((String) this.nameProvider.get(), (MediaState) this.timeProvider.get(), (EventSource) this.sourceProvider.get(), (MediaPlayerCore) this.eventProvider.get(), (DrmLicenseLoader) this.engineProvider.get(), (PlaylistSources) this.cacheProvider.get(), (ContextScope) this.loaderProvider.get());
    }

    /**
     * Argument order: provider is the String, provider2 the MediaState, provider3 the EventSource,
     * provider4 the MediaPlayerCore, provider5 the DrmLicenseLoader, provider6 the PlaylistSources
     * and provider7 the ContextScope.
     */
    public static DrmManagerProvider create(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7) {
        return new DrmManagerProvider(provider, provider2, provider3, provider4, provider5, provider6, provider7);
    }

    public static DrmPreloader provide(String str, MediaState mediaState, EventSource eventSource, MediaPlayerCore mediaPlayerCore, DrmLicenseLoader drmLicenseLoader, PlaylistSources playlistSources, ContextScope contextScope) {
        return new DrmPreloader(str, mediaState, eventSource, mediaPlayerCore, drmLicenseLoader, playlistSources, contextScope);
    }

    private DrmManagerProvider(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7) {
        this.nameProvider = provider;
        this.timeProvider = provider2;
        this.sourceProvider = provider3;
        this.eventProvider = provider4;
        this.engineProvider = provider5;
        this.cacheProvider = provider6;
        this.loaderProvider = provider7;
    }
}
