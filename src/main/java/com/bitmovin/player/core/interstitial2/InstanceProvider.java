package com.bitmovin.player.core.interstitial2;

import dj.Function0;

/**
 * A zero-argument function that returns the InterstitialAssetListSurrogate serializer each time it
 * is invoked.
 */
public final class InstanceProvider implements Function0 {
    @Override
    public final Object invoke() {
        return InterstitialAssetListSerializer.InterstitialAssetListSurrogate.serializer3();
    }
}
