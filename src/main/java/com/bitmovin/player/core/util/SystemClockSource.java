/*
 * Reads Android's elapsed-realtime clock since boot and the wall clock in milliseconds since the
 * Unix epoch.
 */
package com.bitmovin.player.core.util;

import android.os.SystemClock;

public final class SystemClockSource implements ClockSource {
    @Override
    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    @Override
    public long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
