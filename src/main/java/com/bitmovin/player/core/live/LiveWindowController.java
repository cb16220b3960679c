/*
 * A disposable view of the live edge time and the time-shift bounds.
 */
package com.bitmovin.player.core.live;

import com.bitmovin.player.base.internal.Disposable;

public interface LiveWindowController extends Disposable {
    double getLiveEdgeTime();

    double getMaxTimeShift();

    double getMinTimeShift();
}
