/*
 * Returns true only when a non-null AdsManager returns a non-null, empty cue-point list; a null
 * manager or a null list gives false.
 */
package com.bitmovin.player.core.ima;

import com.google.ads.interactivemedia.v3.api.AdsManager;

import java.util.List;

public abstract class AdsManagerUtils {
    public static final boolean hasEmptyCuePoints(AdsManager adsManager) {
        List cuePoints;
        return (adsManager == null || (cuePoints = adsManager.getAdCuePoints()) == null || cuePoints.size() != 0) ? false : true;
    }
}
