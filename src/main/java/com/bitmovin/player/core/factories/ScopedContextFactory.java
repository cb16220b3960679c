/*
 * Creates an la.c_2 value from a PlayerFactory and a Context via
 * MetadataProviderFactory.Companion.createCastContext. get() resolves both providers and calls
 * provideScopedContext, which returns the result of checkNotNullFromProvides.
 */
package com.bitmovin.player.core.factories;

import android.content.Context;

import com.bitmovin.player.core.util.PlayerFactory;

public final class ScopedContextFactory implements tf.Factory {
    private final tf.Provider contextProvider;
    private final tf.Provider firstProvider;

    @Override
    public la.c_2 get() {
        return provideScopedContext((PlayerFactory) this.firstProvider.get(), (Context) this.contextProvider.get());
    }

    /**
     * The first argument must supply the PlayerFactory and the second the Context, and get() reads
     * them in that order. The Context field is declared first even so.
     */
    public static ScopedContextFactory create(tf.Provider lazy, tf.Provider lazy2) {
        return new ScopedContextFactory(lazy, lazy2);
    }

    public static la.c_2 provideScopedContext(PlayerFactory playerFactory, Context context) {
        return (la.c_2) tf.Preconditions.checkNotNullFromProvides(MetadataProviderFactory.Companion.createCastContext(playerFactory, context));
    }

    private ScopedContextFactory(tf.Provider lazy, tf.Provider lazy2) {
        this.firstProvider = lazy;
        this.contextProvider = lazy2;
    }
}
