/*
 * Receives an AdState change together with a boolean flag.
 */
package com.bitmovin.player.core.ads2;

public interface AdStateListener {
    void onAdStateChanged(AdState adState, boolean z);
}
