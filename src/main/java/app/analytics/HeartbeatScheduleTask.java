/*
 * Schedules one of two follow-up jobs on a HeartbeatTracker's executor, and the constructor's
 * argument order sets the mode: (tracker, flag) gives mode 0 and (flag, tracker) gives mode 1.
 * Only when the flag is true, both modes ask rescheduleBackoffPolicy for a delay based on the
 * minutes since the last reschedule and the previous rescheduleBackoff, raise it to at least 1
 * second, schedule the job and store the delay back as rescheduleBackoff. Mode 0 schedules
 * scheduleJob and copies currentDelay into previousDelay whatever the flag; mode 1 schedules
 * restartTask.
 */
package app.analytics;

import kotlin.jvm.functions.Function0;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public final class HeartbeatScheduleTask implements Function0 {
    public final int mode;
    public final HeartbeatTracker tracker;
    public final boolean enabled;

    public HeartbeatScheduleTask(HeartbeatTracker heartbeatTracker, boolean z) {
        this.mode = 0;
        this.tracker = heartbeatTracker;
        this.enabled = z;
    }

    public HeartbeatScheduleTask(boolean z, HeartbeatTracker heartbeatTracker) {
        this.mode = 1;
        this.enabled = z;
        this.tracker = heartbeatTracker;
    }

    @Override
    public final Object invoke() {
        long j;
        long j2;
        HeartbeatTracker heartbeatTracker = this.tracker;
        boolean z = this.enabled;
        switch (this.mode) {
            case 0:
                heartbeatTracker.previousDelay = heartbeatTracker.currentDelay;
                if (z) {
                    long j3 = heartbeatTracker.rescheduleBackoff;
                    // The last reschedule time is read through delegated property index 1, and the
                    // elapsed time is truncated to whole minutes before the lookup, so 119 seconds
                    // since then counts as 1 minute.
                    long longValue = ((Number) heartbeatTracker.lastRescheduleDelegate.getValue(heartbeatTracker, HeartbeatTracker.delegatedProperties[1])).longValue();
                    long j4 = heartbeatTracker.rescheduleBackoffPolicy.get((int) TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - longValue), j3);
                    // The next run is never scheduled sooner than 1 second.
                    if (j4 < 1) {
                        j2 = 1;
                    } else {
                        j2 = j4;
                    }
                    heartbeatTracker.executor.schedule(heartbeatTracker.scheduleJob, j2, TimeUnit.SECONDS);
                    heartbeatTracker.rescheduleBackoff = j2;
                }
                return Unit.INSTANCE;
            default:
                // When the flag is false, mode 1 schedules nothing and only reads the Companion.
                if (z) {
                    long j5 = heartbeatTracker.rescheduleBackoff;
                    long longValue2 = ((Number) heartbeatTracker.lastRescheduleDelegate.getValue(heartbeatTracker, HeartbeatTracker.delegatedProperties[1])).longValue();
                    long j6 = heartbeatTracker.rescheduleBackoffPolicy.get((int) TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - longValue2), j5);
                    if (j6 < 1) {
                        j = 1;
                    } else {
                        j = j6;
                    }
                    heartbeatTracker.executor.schedule(heartbeatTracker.restartTask, j, TimeUnit.SECONDS);
                    heartbeatTracker.rescheduleBackoff = j;
                } else {
                    HeartbeatTracker.Companion companion = HeartbeatTracker.Companion;
                }
                return Unit.INSTANCE;
        }
    }
}
