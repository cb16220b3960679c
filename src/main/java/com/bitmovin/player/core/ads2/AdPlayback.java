/*
 * Declares loading an AdState, playing, pausing, skipping, releasing, and querying the duration
 * and ad status.
 */
package com.bitmovin.player.core.ads2;

public interface AdPlayback {
    double getDuration();

    boolean isAd();

    void load(AdState adState);

    void pause();

    void play();

    void release();

    void skip();
}
