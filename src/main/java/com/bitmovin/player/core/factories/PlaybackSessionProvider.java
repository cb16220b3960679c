/*
 * Dagger factory that yields an EventSource by joining a LoadListener and a PlayerEventSource
 * through DashComponentFactory.Companion.connectEmitters.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.core.events.EventSource;
import com.bitmovin.player.core.events.LoadListener;
import com.bitmovin.player.core.events.PlayerEventSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PlaybackSessionProvider implements Factory {
    private final Provider firstProvider;
    private final Provider secondProvider;

    @Override
    public EventSource get() {
        // firstProvider must supply the LoadListener and secondProvider the PlayerEventSource,
        // matching create's argument order; both are fetched again on each get.
        return provideSession((LoadListener) this.firstProvider.get(), (PlayerEventSource) this.secondProvider.get());
    }

    public static PlaybackSessionProvider create(Provider provider, Provider provider2) {
        return new PlaybackSessionProvider(provider, provider2);
    }

    public static EventSource provideSession(LoadListener loadListener, PlayerEventSource playerEventSource) {
        // checkNotNullFromProvides throws NullPointerException when connectEmitters returns null,
        // so a null never reaches the injection site.
        return (EventSource) Preconditions.checkNotNullFromProvides(DashComponentFactory.Companion.connectEmitters(loadListener, playerEventSource));
    }

    private PlaybackSessionProvider(Provider provider, Provider provider2) {
        this.firstProvider = provider;
        this.secondProvider = provider2;
    }
}
