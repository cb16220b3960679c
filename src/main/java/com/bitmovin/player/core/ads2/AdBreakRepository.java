/*
 * Creates an AdState from an InternalAdItem and builds maps for a PlayerWrapper, with one variant
 * that also uses an AdSchedule.
 */
package com.bitmovin.player.core.ads2;

import com.bitmovin.player.base.internal.Disposable;
import com.bitmovin.player.core.ads4.InternalAdItem;
import com.bitmovin.player.core.ads.PlayerWrapper;

import java.util.Map;

public interface AdBreakRepository extends Disposable {
    AdState createAdState(InternalAdItem internalAdItem);

    Map createAdvertisingMap(PlayerWrapper playerWrapper, AdSchedule adSchedule);

    Map createPlayerAdvertisingMap(PlayerWrapper playerWrapper);
}
