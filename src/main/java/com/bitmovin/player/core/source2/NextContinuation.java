/*
 * Builds PlayerEnvironment objects from an Android Context and a PlayerConfig. get() resolves the
 * two stored holders, casts them, and passes them through the static create, so each call yields a
 * new environment.
 */
package com.bitmovin.player.core.source2;

import android.content.Context;

import com.bitmovin.player.api.PlayerConfig;

public final class NextContinuation implements tf.c_2 {
    public static NextContinuation create(tf.f_2 lazy, tf.f_2 lazy2) {
        return new NextContinuation(lazy, lazy2);
    }

    public static PlayerEnvironment create(Context context, PlayerConfig playerConfig) {
        return new PlayerEnvironment(context, playerConfig);
    }

    @Override
    public PlayerEnvironment get() {
        return create((Context) this.context.get(), (PlayerConfig) this.playerConfig.get());
    }

    private final tf.f_2 context;
    private final tf.f_2 playerConfig;

    private NextContinuation(tf.f_2 context, tf.f_2 playerConfig) {
        this.context = context;
        this.playerConfig = playerConfig;
    }
}
