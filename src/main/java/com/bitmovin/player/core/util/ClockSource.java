/*
 * Lets callers read an elapsed-time clock and a current-time clock through one replaceable
 * interface.
 */
package com.bitmovin.player.core.util;

public interface ClockSource {
    long elapsedRealtime();

    long getCurrentTime();
}
