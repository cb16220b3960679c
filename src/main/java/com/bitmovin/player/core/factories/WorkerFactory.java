/*
 * Shared, argument-free factory whose get() calls
 * TimedMetadataScheduleFactory.Companion.createWorker on every call and returns the Scheduler it
 * yields.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.core.util.Scheduler;

public final class WorkerFactory implements tf.Factory {

    /**
     * The holder delays building INSTANCE until create() first reads it, and the instance is built
     * only once.
     */
    public static abstract class WorkerHolder {
        static final WorkerFactory INSTANCE = new WorkerFactory();
    }

    public static WorkerFactory create() {
        return WorkerHolder.INSTANCE;
    }

    public static Scheduler provideWorker() {
        return (Scheduler) tf.Preconditions.checkNotNullFromProvides(TimedMetadataScheduleFactory.Companion.createWorker());
    }

    @Override
    public Scheduler get() {
        return provideWorker();
    }
}
