/*
 * Supplies a Looper for a Context. get() resolves the Context and calls provideLooper, which
 * returns module.getMainLooper2(context) after checkNotNullFromProvides. The result is of the type
 * HandlerFactory takes through its Looper provider.
 */
package com.bitmovin.player.core.factories;

import android.content.Context;
import android.os.Looper;

public final class LooperFactory implements tf.Factory {
    private final tf.Provider contextProvider;
    private final AndroidSystemProvider module;

    @Override
    public Looper get() {
        return provideLooper(this.module, (Context) this.contextProvider.get());
    }

    /**
     * The module is a plain instance rather than a provider, so the same AndroidSystemProvider
     * serves every get().
     */
    public static LooperFactory create(AndroidSystemProvider androidSystemProvider, tf.Provider lazy) {
        return new LooperFactory(androidSystemProvider, lazy);
    }

    public static Looper provideLooper(AndroidSystemProvider androidSystemProvider, Context context) {
        return (Looper) tf.Preconditions.checkNotNullFromProvides(androidSystemProvider.getMainLooper2(context));
    }

    private LooperFactory(AndroidSystemProvider androidSystemProvider, tf.Provider lazy) {
        this.module = androidSystemProvider;
        this.contextProvider = lazy;
    }
}
