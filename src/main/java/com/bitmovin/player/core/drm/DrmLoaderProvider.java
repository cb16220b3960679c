/*
 * Dagger factory that builds a new DrmSessionProvider on each get from five injected providers:
 * registry, Android Context, CacheKey, PlayerEventSource and UuidLookup. create and the private
 * constructor fix which Provider feeds which argument.
 */
package com.bitmovin.player.core.drm;

import android.content.Context;

import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.lookup.UuidLookup;
import com.bitmovin.player.core.source2.CacheKey;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DrmLoaderProvider implements Factory {
    private final Provider configProvider;
    private final Provider contextProvider;
    private final Provider loaderProvider;
    private final Provider managerProvider;
    private final Provider sessionProvider;

    @Override
    public DrmSessionProvider get() {
        // Each get queries every provider again and casts the raw results, so a provider yielding
        // the wrong type fails here with ClassCastException.
        return provide((DrmSessionManagerRegistry) this.managerProvider.get(), (Context) this.contextProvider.get(), (CacheKey) this.configProvider.get(), (PlayerEventSource) this.sessionProvider.get(), (UuidLookup) this.loaderProvider.get());
    }

    /**
     * Argument order matters: provider is the registry, provider2 the Context, provider3 the
     * CacheKey, provider4 the PlayerEventSource and provider5 the UuidLookup.
     */
    public static DrmLoaderProvider create(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5) {
        return new DrmLoaderProvider(provider, provider2, provider3, provider4, provider5);
    }

    public static DrmSessionProvider provide(DrmSessionManagerRegistry drmSessionManagerRegistry, Context context, CacheKey cacheKey, PlayerEventSource playerEventSource, UuidLookup uuidLookup) {
        return new DrmSessionProvider(drmSessionManagerRegistry, context, cacheKey, playerEventSource, uuidLookup);
    }

    private DrmLoaderProvider(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5) {
        this.managerProvider = provider;
        this.contextProvider = provider2;
        this.configProvider = provider3;
        this.sessionProvider = provider4;
        this.loaderProvider = provider5;
    }
}
