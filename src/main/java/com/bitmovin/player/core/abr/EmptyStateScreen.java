/*
 * Function1 adapter over a PlayerAdaptiveTrackSelection that passes an Integer track index to
 * AbrUtils. Kind 0 calls getTrackId, and any other kind calls isTrackExcluded.
 */
package com.bitmovin.player.core.abr;

import kotlin.jvm.functions.Function1;

public final class EmptyStateScreen implements Function1 {
    public final int kind;
    public final PlayerAdaptiveTrackSelection owner;

    public EmptyStateScreen(PlayerAdaptiveTrackSelection playerAdaptiveTrackSelection, int kind) {
        this.kind = kind;
        this.owner = playerAdaptiveTrackSelection;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument must be an Integer, and any other type throws ClassCastException.
        int intValue = ((Integer) obj).intValue();
        switch (this.kind) {
            case 0:
                return AbrUtils.getTrackId(this.owner, intValue);
            default:
                return AbrUtils.isTrackExcluded(this.owner, intValue);
        }
    }
}
