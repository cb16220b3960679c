/*
 * A factory that builds a new InterstitialEventForwarder from an AdPlaybackManager on each get()
 * call. The manager comes from the provider passed to create(), the only public way to get an
 * instance.
 */
package com.bitmovin.player.core.hls2;

import com.bitmovin.player.core.ads2.AdPlaybackManager;

import tf.Factory;
import tf.Provider;

public final class ModuleProvider implements Factory {
    private final Provider dependencyProvider;

    private ModuleProvider(Provider provider) {
        this.dependencyProvider = provider;
    }

    @Override
    public InterstitialEventForwarder get() {
        // The provider must yield an AdPlaybackManager, or this cast throws ClassCastException.
        return createInstance((AdPlaybackManager) this.dependencyProvider.get());
    }

    public static ModuleProvider create(Provider provider) {
        return new ModuleProvider(provider);
    }

    public static InterstitialEventForwarder createInstance(AdPlaybackManager adPlaybackManager) {
        return new InterstitialEventForwarder(adPlaybackManager);
    }
}
