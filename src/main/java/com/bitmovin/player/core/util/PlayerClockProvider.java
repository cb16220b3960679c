/*
 * Dagger factory that builds a new display size provider on every get, using the context supplied
 * by the injected provider.
 */
package com.bitmovin.player.core.util;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PlayerClockProvider implements Factory {
    private final Provider provider;

    private PlayerClockProvider(Provider contextProvider) {
        this.provider = contextProvider;
    }

    public static PlayerClockProvider create(Provider contextProvider) {
        return new PlayerClockProvider(contextProvider);
    }

    public static DisplaySizeProvider newInstance(Context context) {
        return new DisplaySizeProvider(context);
    }

    @Override
    public DisplaySizeProvider get() {
        // The context is fetched again on each call, so each result uses whatever context the
        // provider returns at that moment.
        return newInstance((Context) this.provider.get());
    }
}
