/*
 * Singleton, created lazily through its nested holder class, whose get returns a new
 * DefaultReplaceContentDurationPolicy on every call, so no policy instance is shared through it.
 */
package com.bitmovin.player.core.ads3;

public final class SchedulerProvider implements tf.c_2 {

    public abstract static class Holder {

        static final SchedulerProvider INSTANCE = new SchedulerProvider();
    }

    public static SchedulerProvider getInstance() {
        return Holder.INSTANCE;
    }

    public static DefaultReplaceContentDurationPolicy createSchedule() {
        return new DefaultReplaceContentDurationPolicy();
    }

    @Override
    public DefaultReplaceContentDurationPolicy get() {
        return createSchedule();
    }
}
