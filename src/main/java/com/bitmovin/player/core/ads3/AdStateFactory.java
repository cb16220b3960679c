/*
 * Builds a WeakAdClickListener from two providers, an event registry and a player event source.
 * create stores them without reading them; each get reads both, casts them and passes them to
 * newInstance, which makes a new listener on every call.
 */
package com.bitmovin.player.core.ads3;

import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.ads.events.PlayerEventRegistry;

public final class AdStateFactory implements tf.c_2 {

    private final tf.f_2 eventRegistryProvider;

    private final tf.f_2 eventSourceProvider;

    private AdStateFactory(tf.f_2 eventRegistryProvider, tf.f_2 eventSourceProvider) {
        this.eventRegistryProvider = eventRegistryProvider;
        this.eventSourceProvider = eventSourceProvider;
    }

    public static AdStateFactory create(tf.f_2 eventRegistryProvider, tf.f_2 eventSourceProvider) {
        return new AdStateFactory(eventRegistryProvider, eventSourceProvider);
    }

    @Override
    public WeakAdClickListener get() {
        return newInstance((PlayerEventRegistry) this.eventRegistryProvider.get(), (PlayerEventSource) this.eventSourceProvider.get());
    }

    /**
     * Usable directly when both dependencies are already at hand; the arguments pass through in
     * the same order.
     */
    public static WeakAdClickListener newInstance(PlayerEventRegistry playerEventRegistry, PlayerEventSource playerEventSource) {
        return new WeakAdClickListener(playerEventRegistry, playerEventSource);
    }
}
