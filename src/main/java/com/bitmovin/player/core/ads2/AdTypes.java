/*
 * Tells whether an AdState's handler is AdType.Bitmovin or AdType.Interstitial.
 */
package com.bitmovin.player.core.ads2;

public abstract class AdTypes {
    private static final boolean checkType(AdState adState) {
        // Enum constants are compared by identity, so a null handler yields false, while a null
        // adState throws NullPointerException.
        return adState.getAdHandler() == AdType.Bitmovin || adState.getAdHandler() == AdType.Interstitial;
    }

    public static final boolean isBitmovinOrInterstitial(AdState adState) {
        return checkType(adState);
    }
}
