/*
 * Supplies SharedPreferences for a Context. get() resolves the Context from its provider and
 * passes it, with the AndroidSystemProvider module, to provideSharedPreferences, which returns
 * module.getPreferences(context) after checkNotNullFromProvides.
 */
package com.bitmovin.player.core.factories;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesFactory implements tf.Factory {
    private final tf.Provider contextProvider;
    private final AndroidSystemProvider module;

    @Override
    public SharedPreferences get() {
        // The Context lookup and getPreferences both run on every call. The module is a fixed
        // instance set at construction.
        return provideSharedPreferences(this.module, (Context) this.contextProvider.get());
    }

    public static SharedPreferencesFactory create(AndroidSystemProvider androidSystemProvider, tf.Provider lazy) {
        return new SharedPreferencesFactory(androidSystemProvider, lazy);
    }

    public static SharedPreferences provideSharedPreferences(AndroidSystemProvider androidSystemProvider, Context context) {
        return (SharedPreferences) tf.Preconditions.checkNotNullFromProvides(androidSystemProvider.getPreferences(context));
    }

    private SharedPreferencesFactory(AndroidSystemProvider androidSystemProvider, tf.Provider lazy) {
        this.module = androidSystemProvider;
        this.contextProvider = lazy;
    }
}
