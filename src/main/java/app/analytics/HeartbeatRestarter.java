/*
 * Applies one of four state changes to a HeartbeatTracker, chosen by mode. Every mode clamps a
 * negative delayMinutes to 0, stores it as the current delay, resets counters and restarts the
 * tracker's executor; they differ in the active and scheduled flags and in what follows. Mode 0
 * and the default mark the tracker active and, if enabled, schedule heartbeatTask after a backoff
 * of at least 5 seconds. Mode 1 clears both flags and zeroes the backoff state, and mode 2 leaves
 * the tracker scheduled but inactive. Scheduling happens only after the executor restart.
 */
package app.analytics;

import kotlin.jvm.functions.Function0;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public final class HeartbeatRestarter implements Function0 {
    public final int mode;
    public final HeartbeatTracker this$0;
    public final int $delayMinutes;

    /**
     * Argument order is tracker, delay, mode; for example new HeartbeatRestarter(t, 3, 2) later
     * leaves t scheduled but inactive with a current delay of 3.
     */
    public HeartbeatRestarter(HeartbeatTracker heartbeatTracker, int i, int i2) {
        this.mode = i2;
        this.this$0 = heartbeatTracker;
        this.$delayMinutes = i;
    }

    @Override
    public final Object invoke() {
        long j;
        long j2;
        int i;
        int i2 = this.$delayMinutes;
        HeartbeatTracker heartbeatTracker = this.this$0;
        long j3 = 5;
        switch (this.mode) {
            case 0:
                HeartbeatTracker.Companion companion = HeartbeatTracker.Companion;
                if (i2 < 0) {
                    i = 0;
                } else {
                    i = i2;
                }
                // Unlike the other modes, mode 0 also writes the new value into previousDelay, so
                // both delays end up equal; a delay of -4 makes both 0.
                heartbeatTracker.previousDelay = i;
                heartbeatTracker.currentDelay = i;
                heartbeatTracker.resetCounters();
                heartbeatTracker.active = true;
                heartbeatTracker.scheduled = true;
                heartbeatTracker.restartHeartbeatExecutor$piano_analytics_release();
                if (heartbeatTracker.enabled) {
                    long j4 = heartbeatTracker.heartbeatBackoff;
                    long startTimeMillis = heartbeatTracker.getStartTimeMillis();
                    // The policy gets the whole minutes since the start time and the last backoff;
                    // j3 starts at 5 and is replaced only by a policy result of 5 or more, so a
                    // result of 2 schedules after 5 seconds, and the value used is saved as
                    // heartbeatBackoff.
                    long j5 = heartbeatTracker.heartbeatBackoffPolicy.get((int) TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - startTimeMillis), j4);
                    if (j5 >= 5) {
                        j3 = j5;
                    }
                    heartbeatTracker.executor.schedule(heartbeatTracker.heartbeatTask, j3, TimeUnit.SECONDS);
                    heartbeatTracker.heartbeatBackoff = j3;
                }
                return Unit.INSTANCE;
            case 1:
                // Modes 1, 2 and the default keep the outgoing delay in previousDelay before
                // overwriting currentDelay.
                heartbeatTracker.previousDelay = heartbeatTracker.currentDelay;
                if (i2 < 0) {
                    i2 = 0;
                }
                heartbeatTracker.currentDelay = i2;
                heartbeatTracker.resetCounters();
                heartbeatTracker.active = false;
                heartbeatTracker.scheduled = false;
                heartbeatTracker.restartHeartbeatExecutor$piano_analytics_release();
                // Besides clearing both flags, mode 1 zeroes the backoff start time through its
                // delegate, the elapsed time and both backoffs, so the next policy lookup starts
                // from a previous backoff of 0; resetCounters runs a second time after these
                // writes.
                heartbeatTracker.backoffStartDelegate.setValue(heartbeatTracker, HeartbeatTracker.delegatedProperties[0], 0L);
                heartbeatTracker.elapsedMillis = 0L;
                heartbeatTracker.resetCounters();
                heartbeatTracker.heartbeatBackoff = 0L;
                heartbeatTracker.rescheduleBackoff = 0L;
                return Unit.INSTANCE;
            case 2:
                heartbeatTracker.previousDelay = heartbeatTracker.currentDelay;
                if (i2 < 0) {
                    i2 = 0;
                }
                heartbeatTracker.currentDelay = i2;
                heartbeatTracker.resetCounters();
                heartbeatTracker.active = false;
                // Mode 2 keeps scheduled true while clearing active, and queues no task.
                heartbeatTracker.scheduled = true;
                heartbeatTracker.restartHeartbeatExecutor$piano_analytics_release();
                return Unit.INSTANCE;
            default:
                // The default mode matches mode 0, except that previousDelay keeps the old current
                // delay rather than the new one.
                heartbeatTracker.previousDelay = heartbeatTracker.currentDelay;
                if (i2 < 0) {
                    j = 0;
                } else {
                    j = i2;
                }
                heartbeatTracker.currentDelay = (int) j;
                heartbeatTracker.resetCounters();
                heartbeatTracker.active = true;
                heartbeatTracker.scheduled = true;
                heartbeatTracker.restartHeartbeatExecutor$piano_analytics_release();
                if (heartbeatTracker.enabled) {
                    long j6 = heartbeatTracker.heartbeatBackoff;
                    long startTimeMillis2 = heartbeatTracker.getStartTimeMillis();
                    long j7 = heartbeatTracker.heartbeatBackoffPolicy.get((int) TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - startTimeMillis2), j6);
                    if (j7 < 5) {
                        j2 = 5;
                    } else {
                        j2 = j7;
                    }
                    heartbeatTracker.executor.schedule(heartbeatTracker.heartbeatTask, j2, TimeUnit.SECONDS);
                    heartbeatTracker.heartbeatBackoff = j2;
                }
                return Unit.INSTANCE;
        }
    }
}
