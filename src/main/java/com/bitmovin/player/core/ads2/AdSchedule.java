/*
 * Declares a mutable schedule of AdState items that can be added, removed, cleared or destroyed by
 * time arguments, and updated with a time or interstitial data.
 */
package com.bitmovin.player.core.ads2;

import Kk.r2_2;

import com.bitmovin.player.core.hls2.InterstitialUpdate;

public interface AdSchedule {
    void addScheduledItem(AdState adState);

    void clear();

    /**
     * The second argument is a boxed Double, so it may be null.
     */
    void destroyItemsAt(double d, Double d2);

    r2_2 getSchedule();

    void removeScheduledItem(AdState adState);

    void updateInterstitial(InterstitialUpdate interstitialUpdate);

    void updateTime(double d);
}
