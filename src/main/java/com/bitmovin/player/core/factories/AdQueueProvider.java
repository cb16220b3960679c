/*
 * Builds an AdQueue on demand. get() reads the AdSchedule from the held f_2 and passes it to the
 * static create. That method asks AdComponentsFactory.Companion.createAdsRescheduler for the queue
 * and runs the result through e_2.checkNotNullFromProvides.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.core.ads2.AdQueue;
import com.bitmovin.player.core.ads2.AdSchedule;

import tf.c_2;
import tf.e_2;
import tf.f_2;

public final class AdQueueProvider implements c_2 {
    private final f_2 adSchedule;

    @Override
    public AdQueue get() {
        // The cast runs at call time, so a holder that yields something other than an AdSchedule
        // throws ClassCastException here rather than at construction.
        return create((AdSchedule) this.adSchedule.get());
    }

    public static AdQueueProvider create(f_2 lazy) {
        return new AdQueueProvider(lazy);
    }

    public static AdQueue create(AdSchedule adSchedule) {
        return (AdQueue) e_2.checkNotNullFromProvides(AdComponentsFactory.Companion.createAdsRescheduler(adSchedule));
    }

    private AdQueueProvider(f_2 lazy) {
        this.adSchedule = lazy;
    }
}
