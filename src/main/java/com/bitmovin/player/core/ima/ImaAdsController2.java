/*
 * Contract for an IMA ads controller that also attaches ad views and is Disposable. It exposes
 * a2_2 values for ad errors and ad events, creates an AdsLoader, and receives the current AdState
 * through setSource.
 */
package com.bitmovin.player.core.ima;

import Kk.a2_2;

import com.bitmovin.player.base.internal.Disposable;
import com.bitmovin.player.core.ads2.AdState;
import com.bitmovin.player.core.ads2.AdViewAttacher;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

public interface ImaAdsController2 extends Disposable, AdViewAttacher {
    a2_2 getAdErrors();

    a2_2 getAdEvents();

    /**
     * Builds the IMA AdsLoader from the given AdState, the VideoAdPlayer that plays the ads, and
     * the SDK settings.
     */
    AdsLoader createAdsLoader(AdState adState, VideoAdPlayer videoAdPlayer, ImaSdkSettings imaSdkSettings);

    void setSource(AdState adState);
}
