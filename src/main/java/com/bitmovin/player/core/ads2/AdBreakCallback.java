/*
 * Adapts two static status forwarders to AdBreakHandler. When kind is 0, the states go to
 * StatusFlowProducer.forwardStatus. Any other kind sends them to AdScheduler2.dispatchItemStatus.
 * In each case target is cast to the receiver type that forwarder needs.
 */
package com.bitmovin.player.core.ads2;

import Jk.B0_2;

public final class AdBreakCallback implements AdBreakHandler {
    public final int kind;
    public final Object target;

    public AdBreakCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void handle(AdState adState, AdBreakState adBreakState) {
        switch (this.kind) {
            case 0:
                StatusFlowProducer.forwardStatus((B0_2) this.target, adState, adBreakState);
                return;
            // Every nonzero kind reaches this branch, so target must then be an AdScheduler2, or
            // the cast throws ClassCastException.
            default:
                AdScheduler2.dispatchItemStatus((AdScheduler2) this.target, adState, adBreakState);
                return;
        }
    }
}
