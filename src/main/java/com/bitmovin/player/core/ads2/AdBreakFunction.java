/*
 * Adapts two AdsController helpers to a one-argument Kotlin function. When kind is 0, it calls
 * createMutedPlayerVolumeAdItemForward; any other kind calls createPlayerVolumeAdItemForward. Both
 * calls receive the stored flag, the stored PlayerWrapper and the argument cast to AdPod.
 */
package com.bitmovin.player.core.ads2;

import com.bitmovin.player.core.ads4.AdPod;
import com.bitmovin.player.core.ads.PlayerWrapper;

import kotlin.jvm.functions.Function1;

public final class AdBreakFunction implements Function1 {
    public final int kind;
    public final boolean enabled;
    public final PlayerWrapper playerWrapper;

    public AdBreakFunction(int i, PlayerWrapper playerWrapper2, boolean z) {
        this.kind = i;
        this.enabled = z;
        this.playerWrapper = playerWrapper2;
    }

    @Override
    public final Object invoke(Object obj) {
        Object plan;
        switch (this.kind) {
            case 0:
                plan = AdsController.createMutedPlayerVolumeAdItemForward(this.enabled, this.playerWrapper, (AdPod) obj);
                break;
            // Every nonzero kind lands here. An argument that is not an AdPod throws
            // ClassCastException at the cast.
            default:
                plan = AdsController.createPlayerVolumeAdItemForward(this.enabled, this.playerWrapper, (AdPod) obj);
                break;
        }
        return plan;
    }
}
