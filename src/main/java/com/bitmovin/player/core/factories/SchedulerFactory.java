/*
 * Shared factory whose get() returns whatever
 * TimedMetadataScheduleFactory.Companion.createScheduler yields on each call. ExecutorFactory and
 * WorkerFactory return the same Scheduler type from other creation methods.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.core.util.Scheduler;

public final class SchedulerFactory implements tf.Factory {

    public static abstract class SchedulerHolder {
        static final SchedulerFactory INSTANCE = new SchedulerFactory();
    }

    public static SchedulerFactory create() {
        return SchedulerHolder.INSTANCE;
    }

    public static Scheduler provideScheduler() {
        return (Scheduler) tf.Preconditions.checkNotNullFromProvides(TimedMetadataScheduleFactory.Companion.createScheduler());
    }

    @Override
    public Scheduler get() {
        return provideScheduler();
    }
}
