/*
 * Turns a player wrapper, an internal ad item and an ad schedule into the playback controller, ad
 * state and loader used for ads.
 */
package com.bitmovin.player.core.ads3;

import com.bitmovin.player.core.ads2.AdSchedule;
import com.bitmovin.player.core.ads2.AdState;
import com.bitmovin.player.core.ads4.InternalAdItem;
import com.bitmovin.player.core.ads.PlayerWrapper;

public interface AdComponentFactory {
    AdPlaybackController toAdPlayer(PlayerWrapper playerWrapper);

    AdState toAdBreak(InternalAdItem internalAdItem);

    AdLoader2 toAdSource(AdSchedule adSchedule);
}
