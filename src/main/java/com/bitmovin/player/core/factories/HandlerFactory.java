/*
 * Supplies a Handler bound to a Looper. get() resolves the Looper from its provider and passes it,
 * with the AndroidSystemProvider module, to provideHandler, which returns
 * module.createHandler(looper) after checkNotNullFromProvides.
 */
package com.bitmovin.player.core.factories;

import android.os.Handler;
import android.os.Looper;

public final class HandlerFactory implements tf.Factory {
    private final tf.Provider looperProvider;
    private final AndroidSystemProvider module;

    @Override
    public Handler get() {
        // The Looper provider and createHandler are both called on every get(); this class keeps
        // no Handler.
        return provideHandler(this.module, (Looper) this.looperProvider.get());
    }

    public static HandlerFactory create(AndroidSystemProvider androidSystemProvider, tf.Provider lazy) {
        return new HandlerFactory(androidSystemProvider, lazy);
    }

    public static Handler provideHandler(AndroidSystemProvider androidSystemProvider, Looper looper) {
        return (Handler) tf.Preconditions.checkNotNullFromProvides(androidSystemProvider.createHandler(looper));
    }

    private HandlerFactory(AndroidSystemProvider androidSystemProvider, tf.Provider lazy) {
        this.module = androidSystemProvider;
        this.looperProvider = lazy;
    }
}
