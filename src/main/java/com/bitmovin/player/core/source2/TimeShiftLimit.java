package com.bitmovin.player.core.source2;

import com.bitmovin.player.core.util.TimeUnits;

public abstract class TimeShiftLimit {
    // Offset of the given time from the current wall-clock time, capped at zero.
    public static double clampToNow(double timeShift) {
        double maxTimeShift = timeShift - TimeUnits.toDoubleSeconds(System.currentTimeMillis());
        if (maxTimeShift > 0.0) {
            return 0.0;
        }

        return maxTimeShift;
    }
}
