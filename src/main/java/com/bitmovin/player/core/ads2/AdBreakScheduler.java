/*
 * Exposes a PlayerWrapper and can be disposed as a Disposable.
 */
package com.bitmovin.player.core.ads2;

import com.bitmovin.player.base.internal.Disposable;
import com.bitmovin.player.core.ads.PlayerWrapper;

public interface AdBreakScheduler extends Disposable {
    PlayerWrapper getPlayerWrapper();
}
