/*
 * A disposable source of the current time, live offset and target latency.
 */
package com.bitmovin.player.core.live;

import com.bitmovin.player.base.internal.Disposable;

public interface LiveTimeSource extends Disposable {
    double getCurrentTime();

    double getLiveOffset();

    double getTargetLatency();
}
