/*
 * Extends the position contract with adding payloads at a start time and duration, and with
 * removing them all.
 */
package com.bitmovin.player.core.util;

public interface Scheduler extends Schedulable {

    public abstract class DefaultImpls {
        public static void schedule$default(Scheduler scheduler, Object payload, long startTime, long duration, int mask, Object superCall) {
            // Handles calls with default arguments. A non-null superCall is always rejected, and
            // bit 4 of mask means the duration was omitted, so it becomes 0.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: schedule");
            } else if ((mask & 4) != 0) {
                duration = 0;
            }
            scheduler.schedule(payload, startTime, duration);
        }
    }

    void clear();

    void schedule(Object payload, long startTime, long duration);
}
