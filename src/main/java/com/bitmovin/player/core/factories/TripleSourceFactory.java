/*
 * Combines three Scheduler inputs into a Schedulable via
 * TimedMetadataScheduleFactory.Companion.createSchedulable. All three inputs share one type, so
 * neither the compiler nor the casts in get() can catch a swap. Their roles are fixed only by
 * position, first to third, in create and in createSchedulable.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.core.util.Schedulable;
import com.bitmovin.player.core.util.Scheduler;

public final class TripleSourceFactory implements tf.Factory {
    private final tf.Provider firstProvider;
    private final tf.Provider secondProvider;
    private final tf.Provider thirdProvider;

    @Override
    public Schedulable get() {
        // Providers are read first to third and passed on in that same order, without reordering.
        return provideMediaSource((Scheduler) this.firstProvider.get(), (Scheduler) this.secondProvider.get(), (Scheduler) this.thirdProvider.get());
    }

    public static TripleSourceFactory create(tf.Provider lazy, tf.Provider lazy2, tf.Provider lazy3) {
        return new TripleSourceFactory(lazy, lazy2, lazy3);
    }

    public static Schedulable provideMediaSource(Scheduler scheduler, Scheduler scheduler2, Scheduler scheduler3) {
        return (Schedulable) tf.Preconditions.checkNotNullFromProvides(TimedMetadataScheduleFactory.Companion.createSchedulable(scheduler, scheduler2, scheduler3));
    }

    private TripleSourceFactory(tf.Provider lazy, tf.Provider lazy2, tf.Provider lazy3) {
        this.firstProvider = lazy;
        this.secondProvider = lazy2;
        this.thirdProvider = lazy3;
    }
}
