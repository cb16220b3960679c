/*
 * Associates IMA AdsManager instances with string ids and returns the AdStreams for an id. It is
 * also Disposable.
 */
package com.bitmovin.player.core.ima;

import com.bitmovin.player.base.internal.Disposable;
import com.google.ads.interactivemedia.v3.api.AdsManager;

public interface AdsManagerHolder extends Disposable {
    AdStreams getAdsSession(String id);

    void setAdsManager(String id, AdsManager adsManager);
}
