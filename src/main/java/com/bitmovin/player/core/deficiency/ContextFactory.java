/*
 * Builds a DeficiencyMessageProvider from a Context. get() pulls the Context from the held
 * provider on every call and passes it to the static create(Context), so each call returns a new
 * message provider.
 */
package com.bitmovin.player.core.deficiency;

import android.content.Context;

public final class ContextFactory implements tf.c_2 {
    private final tf.f_2 provider;

    @Override
    public DeficiencyMessageProvider get() {
        // The cast throws ClassCastException if the provider yields anything other than a Context.
        return create((Context) this.provider.get());
    }

    public static ContextFactory create(tf.f_2 provider) {
        return new ContextFactory(provider);
    }

    public static DeficiencyMessageProvider create(Context context) {
        return new DeficiencyMessageProvider(context);
    }

    private ContextFactory(tf.f_2 provider) {
        this.provider = provider;
    }
}
