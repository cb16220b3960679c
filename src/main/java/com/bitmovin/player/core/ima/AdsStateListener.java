/*
 * Callback that receives the current AdState through onStateChanged.
 */
package com.bitmovin.player.core.ima;

import com.bitmovin.player.core.ads2.AdState;

public interface AdsStateListener {
    void onStateChanged(AdState adState);
}
