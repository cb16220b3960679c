/*
 * Declares how an ad item becomes a scheduled ad item, and exposes the loader factory it uses.
 */
package com.bitmovin.player.core.interstitial;

import com.bitmovin.player.core.ads2.ScheduledAdItem;
import com.bitmovin.player.core.ads4.InternalAdItem;

public interface AdBreakLoader {
    public ScheduledAdItem createLoader(InternalAdItem ad);
    public InterstitialAdLoader getLoaderFactory();
}
