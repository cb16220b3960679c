/*
 * Updates a HeartbeatTracker's delay and can queue its next heartbeat. invoke copies the current
 * delay into previousDelay, sets a new current delay, and when rescheduleTask is true schedules
 * heartbeatTask on the tracker's executor.
 */
package app.analytics;

import kotlin.jvm.functions.Function0;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public final class HeartbeatRescheduler implements Function0 {
    public final HeartbeatTracker scheduler;
    public final int delayMinutes;
    public final boolean rescheduleTask;

    public HeartbeatRescheduler(HeartbeatTracker heartbeatTracker, int i, boolean z) {
        this.scheduler = heartbeatTracker;
        this.delayMinutes = i;
        this.rescheduleTask = z;
    }

    @Override
    public final Object invoke() {
        long j;
        HeartbeatTracker heartbeatTracker = this.scheduler;
        int i = heartbeatTracker.currentDelay;
        heartbeatTracker.previousDelay = i;
        int i2 = this.delayMinutes;
        // A negative delayMinutes means grow from the current delay: with baseDelay 5, multiplier
        // 2 and currentDelay 10, the new delay is (int)(5 * 2) + 10 = 20.
        if (i2 < 0) {
            i2 = ((int) (heartbeatTracker.baseDelay * heartbeatTracker.multiplier)) + i;
        }
        heartbeatTracker.currentDelay = i2;
        if (this.rescheduleTask) {
            long j2 = heartbeatTracker.heartbeatBackoff;
            long startTimeMillis = heartbeatTracker.getStartTimeMillis();
            // The policy is given the whole minutes elapsed since the start time and the last
            // backoff, and the value it returns, after the floor below, is saved as
            // heartbeatBackoff for the next lookup.
            long j3 = heartbeatTracker.heartbeatBackoffPolicy.get((int) TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - startTimeMillis), j2);
            // The next heartbeat is never scheduled sooner than 5 seconds.
            if (j3 < 5) {
                j = 5;
            } else {
                j = j3;
            }
            heartbeatTracker.executor.schedule(heartbeatTracker.heartbeatTask, j, TimeUnit.SECONDS);
            heartbeatTracker.heartbeatBackoff = j;
        }
        return Unit.INSTANCE;
    }
}
