/*
 * Plain conversions between seconds, milliseconds and microseconds.
 */
package com.bitmovin.player.media.session.impl;

public abstract class TimeUnits {
    public static final double millisToSeconds(long millis) {
        return millis / 1000.0d;
    }

    public static final long secondsToMicros(double d) {
        // The cast truncates toward zero, e.g. 1.9999999 s gives 1999999 µs.
        return (long) (d * 1000000L);
    }

    public static final long secondsToMillis(double d) {
        return (long) (d * 1000L);
    }
}
