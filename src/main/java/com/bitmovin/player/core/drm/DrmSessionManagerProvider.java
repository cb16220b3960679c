/*
 * Dagger factory that builds a new HlsDrmDataTracker on each get from five injected providers: a
 * String, ContextScope, MediaState, EventSource and MediaPlayerCore. Each provider is queried
 * again per call, and its raw result is cast to the constructor's parameter type.
 */
package com.bitmovin.player.core.drm;

import com.bitmovin.player.core.events.EventSource;
import com.bitmovin.player.core.exoplayer.MediaPlayerCore;
import com.bitmovin.player.core.playback.MediaState;
import com.bitmovin.player.core.scope.ContextScope;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DrmSessionManagerProvider implements Factory {
    private final Provider configProvider;
    private final Provider eventProvider;
    private final Provider nameProvider;
    private final Provider sessionProvider;
    private final Provider sourceProvider;

    @Override
    public HlsDrmDataTracker get() {
        // configProvider yields the ContextScope, sourceProvider the MediaState, sessionProvider
        // the EventSource and eventProvider the MediaPlayerCore; a provider of another type fails
        // here with ClassCastException.
        return provide((String) this.nameProvider.get(), (ContextScope) this.configProvider.get(), (MediaState) this.sourceProvider.get(), (EventSource) this.sessionProvider.get(), (MediaPlayerCore) this.eventProvider.get());
    }

    /**
     * Argument order: provider is the String, provider2 the ContextScope, provider3 the
     * MediaState, provider4 the EventSource and provider5 the MediaPlayerCore.
     */
    public static DrmSessionManagerProvider create(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5) {
        return new DrmSessionManagerProvider(provider, provider2, provider3, provider4, provider5);
    }

    public static HlsDrmDataTracker provide(String str, ContextScope contextScope, MediaState mediaState, EventSource eventSource, MediaPlayerCore mediaPlayerCore) {
        return new HlsDrmDataTracker(str, contextScope, mediaState, eventSource, mediaPlayerCore);
    }

    private DrmSessionManagerProvider(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5) {
        this.nameProvider = provider;
        this.configProvider = provider2;
        this.sourceProvider = provider3;
        this.sessionProvider = provider4;
        this.eventProvider = provider5;
    }
}
