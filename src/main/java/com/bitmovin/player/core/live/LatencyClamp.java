package com.bitmovin.player.core.live;

import com.bitmovin.player.core.util.TimeUnits;

public abstract class LatencyClamp {

    public static final double clampLatency(double latencySeconds) {
        return computeClampedLatency(latencySeconds);
    }

    /**
     * Values below the minimum are raised to it and others are returned unchanged; NaN fails the
     * comparison and passes through.
     */
    private static final double computeClampedLatency(double latencySeconds) {
        Double clamped;
        double minSeconds = TimeUnits.toDoubleSeconds(25L);
        if (latencySeconds < minSeconds)
            clamped = Double.valueOf(minSeconds);
        else
            clamped = latencySeconds;
        return clamped.doubleValue();
    }
}
