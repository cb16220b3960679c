/*
 * Converts between time units, using plain long arithmetic for longs and delegating to PlayerUtils
 * for doubles.
 */
package com.bitmovin.player.core.util;

public abstract class TimeUnits {
    public static final long millisFromDoubleSeconds(double value) {
        return millisFromSeconds(secondsFromDouble(value));
    }

    public static final long millisFromSeconds(long value) {
        return value * 1000;
    }

    public static final long secondsFromDouble(double value) {
        return PlayerUtils.toMillis(value);
    }

    public static final long secondsFromMillis(long value) {
        // Integer division truncates toward zero, so 1999 gives 1 and -1999 gives -1.
        return value / 1000;
    }

    public static final double toDoubleSeconds(long value) {
        return PlayerUtils.INSTANCE.toSeconds(value);
    }
}
