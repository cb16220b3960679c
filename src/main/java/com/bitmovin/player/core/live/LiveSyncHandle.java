/*
 * Disposable handle for live sync that can also be stopped.
 */
package com.bitmovin.player.core.live;

import com.bitmovin.player.base.internal.Disposable;

public interface LiveSyncHandle extends Disposable {
    public abstract void stop();
}
