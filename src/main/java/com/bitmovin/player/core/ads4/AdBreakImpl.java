/*
 * Narrows the AdBreak contract so that getAds returns a raw List of ads.
 */
package com.bitmovin.player.core.ads4;

import com.bitmovin.player.api.advertising.AdBreak;

import java.util.List;

public interface AdBreakImpl extends AdBreak {
    @Override
    List getAds();
}
