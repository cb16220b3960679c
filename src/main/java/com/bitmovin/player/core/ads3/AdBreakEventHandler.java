/*
 * Callback contract that receives each ad pod event through onEvent.
 */
package com.bitmovin.player.core.ads3;

import com.bitmovin.player.core.ads4.AdPod;

public interface AdBreakEventHandler {
    void onEvent(AdPod adPod);
}
