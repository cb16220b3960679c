/*
 * A contract for adding and removing LinearAdModel listeners, exposing the current AdPod and
 * setting an AdEvent2 state.
 */
package com.bitmovin.player.core.ads.events;

import com.bitmovin.player.core.ads4.AdPod;
import com.bitmovin.player.core.ads4.LinearAdModel;

public interface PlayerEventRegistry {
    void addListener(LinearAdModel linearAdModel);

    AdPod getSession();

    void removeListener(LinearAdModel linearAdModel);

    void setState(AdEvent2 adEvent2);
}
