/*
 * Declares stopping an AdState, resuming, releasing, applying interstitial updates and reporting
 * activity.
 */
package com.bitmovin.player.core.ads2;

import com.bitmovin.player.core.hls2.InterstitialUpdate;

public interface AdPlaybackController {
    boolean isActive();

    void release();

    void resume();

    void stopAd(AdState adState);

    void updateInterstitial(InterstitialUpdate interstitialUpdate);
}
