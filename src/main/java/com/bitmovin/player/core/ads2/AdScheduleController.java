/*
 * Declares starting, releasing, removing an AdState and registering an error callback.
 */
package com.bitmovin.player.core.ads2;

public interface AdScheduleController {
    void release();

    void removeAd(AdState adState);

    void setErrorCallback(AdErrorCallback adErrorCallback);

    void start();
}
