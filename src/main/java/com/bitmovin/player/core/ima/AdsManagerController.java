/*
 * Disposable contract for attaching an IMA AdsManager to an AdState, getting it back for that
 * state, and detaching it.
 */
package com.bitmovin.player.core.ima;

import com.bitmovin.player.base.internal.Disposable;
import com.bitmovin.player.core.ads2.AdState;
import com.google.ads.interactivemedia.v3.api.AdsManager;

public interface AdsManagerController extends Disposable {
    void attachAdsManager(AdState adState, AdsManager adsManager);

    AdsManager getAdsManager(AdState adState);

    void detach(AdState adState);
}
