/*
 * Declares enqueueing an AdState with a boolean result, clearing, and rescheduling from time
 * values.
 */
package com.bitmovin.player.core.ads2;

public interface AdQueue {
    boolean enqueue(AdState adState);

    void clear();

    /**
     * The first argument is boxed, so callers may pass null here.
     */
    void reschedule(Double d, double d2);
}
