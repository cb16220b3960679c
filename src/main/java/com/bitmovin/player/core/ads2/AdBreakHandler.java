/*
 * Callback that receives an AdState together with an AdBreakState.
 */
package com.bitmovin.player.core.ads2;

public interface AdBreakHandler {
    void handle(AdState adState, AdBreakState adBreakState);
}
