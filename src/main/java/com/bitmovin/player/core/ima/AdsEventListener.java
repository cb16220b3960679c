/*
 * Disposable listener that receives an AdState through onAdsEvent.
 */
package com.bitmovin.player.core.ima;

import com.bitmovin.player.base.internal.Disposable;
import com.bitmovin.player.core.ads2.AdState;

public interface AdsEventListener extends Disposable {
    void onAdsEvent(AdState adState);
}
