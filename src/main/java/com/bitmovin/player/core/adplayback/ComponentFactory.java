/*
 * Declares a factory that turns an internal ad item into an AdState, creates an AdLoadListener,
 * and builds a ProgressiveAdPlayer around a PlayerWrapper.
 */
package com.bitmovin.player.core.adplayback;

import com.bitmovin.player.core.ads.PlayerWrapper;
import com.bitmovin.player.core.ads2.AdState;
import com.bitmovin.player.core.ads4.InternalAdItem;

public interface ComponentFactory {
    AdState createSource(InternalAdItem internalAdItem);

    AdLoadListener createPlayer();

    ProgressiveAdPlayer createSession(PlayerWrapper playerWrapper);
}
