/*
 * No-argument function bound to an ImaAdsLoaderProvider. invoke returns the result of
 * adsLoadedListenerFor$lambda$2 when kind is 0, and the result of adErrorListenerFor$lambda$4 for
 * any other kind.
 */
package com.bitmovin.player.core.ima;

import kotlin.jvm.functions.Function0;

public final class ProviderThunk implements Function0 {
    public final int kind;
    public final ImaAdsLoaderProvider target;

    public ProviderThunk(ImaAdsLoaderProvider imaAdsLoaderProvider, int kind) {
        this.kind = kind;
        this.target = imaAdsLoaderProvider;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ImaAdsLoaderProvider.adsLoadedListenerFor$lambda$2(this.target);
            default:
                return ImaAdsLoaderProvider.adErrorListenerFor$lambda$4(this.target);
        }
    }
}
