/*
 * Supplies an AssetManager on demand. get() pulls a Context from the stored provider and passes
 * it, with the AndroidSystemProvider module, to the static provideAssetManager. That method asks
 * the module for the manager and returns the result of checkNotNullFromProvides.
 */
package com.bitmovin.player.core.factories;

import android.content.Context;
import android.content.res.AssetManager;

public final class AssetManagerFactory implements tf.Factory {
    private final tf.Provider contextProvider;
    private final AndroidSystemProvider module;

    @Override
    public AssetManager get() {
        // The context provider is read again on every call, and this class keeps no AssetManager
        // between calls.
        return provideAssetManager(this.module, (Context) this.contextProvider.get());
    }

    public static AssetManagerFactory create(AndroidSystemProvider androidSystemProvider, tf.Provider lazy) {
        return new AssetManagerFactory(androidSystemProvider, lazy);
    }

    public static AssetManager provideAssetManager(AndroidSystemProvider androidSystemProvider, Context context) {
        return (AssetManager) tf.Preconditions.checkNotNullFromProvides(androidSystemProvider.getAssetManager(context));
    }

    private AssetManagerFactory(AndroidSystemProvider androidSystemProvider, tf.Provider lazy) {
        this.module = androidSystemProvider;
        this.contextProvider = lazy;
    }
}
