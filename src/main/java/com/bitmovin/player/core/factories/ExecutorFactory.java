/*
 * Holds one shared factory instance whose get() asks
 * TimedMetadataScheduleFactory.Companion.createExecutor for a Scheduler on every call, without
 * keeping the result.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.core.util.Scheduler;

public final class ExecutorFactory implements tf.Factory {

    /**
     * INSTANCE is built once, when create() first touches this holder class.
     */
    public static abstract class ExecutorHolder {
        static final ExecutorFactory INSTANCE = new ExecutorFactory();
    }

    public static ExecutorFactory create() {
        return ExecutorHolder.INSTANCE;
    }

    public static Scheduler provideExecutor() {
        return (Scheduler) tf.Preconditions.checkNotNullFromProvides(TimedMetadataScheduleFactory.Companion.createExecutor());
    }

    @Override
    public Scheduler get() {
        return provideExecutor();
    }
}
