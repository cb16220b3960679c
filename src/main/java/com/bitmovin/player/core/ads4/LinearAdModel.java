/*
 * Combines AdPod with LinearAd and redeclares getId to return a String.
 */
package com.bitmovin.player.core.ads4;

import com.bitmovin.player.api.advertising.LinearAd;

public interface LinearAdModel extends AdPod, LinearAd {
    @Override
    String getId();
}
