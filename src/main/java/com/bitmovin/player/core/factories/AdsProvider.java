/*
 * Each get() call forwards to PlayerModule.provideAds and returns its CastSubtitleSync unchanged.
 * Unlike the providers built on f_2 holders, this one does not pass the result through
 * e_2.checkNotNullFromProvides.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.core.subtitle2.CastSubtitleSync;

import tf.c_2;

public final class AdsProvider implements c_2 {
    private final PlayerModule module;

    @Override
    public CastSubtitleSync get() {
        return provideAds(this.module);
    }

    public static AdsProvider create(PlayerModule playerModule) {
        return new AdsProvider(playerModule);
    }

    private AdsProvider(PlayerModule playerModule) {
        this.module = playerModule;
    }

    public static CastSubtitleSync provideAds(PlayerModule playerModule) {
        return playerModule.provideAds();
    }
}
