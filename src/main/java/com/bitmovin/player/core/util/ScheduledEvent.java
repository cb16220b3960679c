/*
 * Immutable record of a payload with a start time and a duration, from which the end time is
 * computed once. For example, start 1000 and duration 500 give end 1500.
 */
package com.bitmovin.player.core.util;

final class ScheduledEvent {

    private final long endTime;

    private final long startTime;

    private final long duration;

    private final Object payload;

    public ScheduledEvent(Object payload, long startTime, long duration) {
        this.payload = payload;
        this.startTime = startTime;
        this.duration = duration;
        this.endTime = startTime + duration;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    public final Object getPayload() {
        return this.payload;
    }
    public final long getStartTime() {
        return this.startTime;
    }
}
