/*
 * Disposable source of ad objects: it creates an AdState session for an InternalAdItem, and builds
 * an ImaPlayer and an ImaAdsController around a PlayerWrapper.
 */
package com.bitmovin.player.core.ima;

import com.bitmovin.player.base.internal.Disposable;
import com.bitmovin.player.core.ads.PlayerWrapper;
import com.bitmovin.player.core.ads2.AdState;
import com.bitmovin.player.core.ads4.InternalAdItem;

public interface AdsProvider extends Disposable {
    AdState createSession(InternalAdItem internalAdItem);

    ImaPlayer createAdsHandler(PlayerWrapper playerWrapper);

    ImaAdsController createAdsTracker(PlayerWrapper playerWrapper);
}
