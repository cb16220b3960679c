package com.bitmovin.player.core.ima;

import com.bitmovin.player.core.ads2.AdViewAttacher;

import kotlin.jvm.functions.Function0;

/**
 * No-argument function that dispatches on kind. Kind 0 runs ImaPlayer.applyAdDurationReplacement
 * and any other value runs ImaAdsController.getDependencies$lambda$4, each on target.
 */
public final class ReceiverThunk implements Function0 {
    public final int kind;
    /**
     * Stored as an AdViewAttacher but cast at call time, so it must be the class that matches
     * kind.
     */
    public final AdViewAttacher target;

    public ReceiverThunk(AdViewAttacher adViewAttacher, int kind) {
        this.kind = kind;
        this.target = adViewAttacher;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ImaPlayer.applyAdDurationReplacement((ImaPlayer) this.target);
            default:
                return ImaAdsController.getDependencies$lambda$4((ImaAdsController) this.target);
        }
    }
}
