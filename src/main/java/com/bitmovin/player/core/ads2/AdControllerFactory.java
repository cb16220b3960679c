/*
 * Produces LazyAdvertisingBundle objects from nine stored fields that cover scheduling, playback,
 * view, event tracking and repository parts. create stores the fields. Then get() resolves each
 * field with get(), casts it and passes all nine to createInstance. createInstance constructs a
 * new bundle on every call.
 */
package com.bitmovin.player.core.ads2;

import com.bitmovin.player.core.ads.events.AdEventTracker;

public final class AdControllerFactory implements tf.c_2 {
    private final tf.f_2 adBreakRepository;
    private final tf.f_2 adBreakScheduler;
    private final tf.f_2 adEventTracker;
    private final tf.f_2 adPlayback;
    private final tf.f_2 adPlaybackController;
    private final tf.f_2 adPlayerView;
    private final tf.f_2 adSchedule;
    private final tf.f_2 adScheduleController;
    private final tf.f_2 adScheduleManager;

    /**
     * The parameter position decides the field: lazy becomes adBreakScheduler, lazy2 adPlayerView,
     * lazy3 adPlayback, and so on up to lazy9 adScheduleManager, which is the order createInstance
     * expects. Every parameter has the same type, so a swapped argument still compiles. The
     * mistake only shows up as a ClassCastException at the cast in get().
     */
    private AdControllerFactory(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4, tf.f_2 lazy5, tf.f_2 lazy6, tf.f_2 lazy7, tf.f_2 lazy8, tf.f_2 lazy9) {
        this.adBreakScheduler = lazy;
        this.adPlayerView = lazy2;
        this.adPlayback = lazy3;
        this.adScheduleController = lazy4;
        this.adPlaybackController = lazy5;
        this.adSchedule = lazy6;
        this.adEventTracker = lazy7;
        this.adBreakRepository = lazy8;
        this.adScheduleManager = lazy9;
    }

    public static AdControllerFactory create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4, tf.f_2 lazy5, tf.f_2 lazy6, tf.f_2 lazy7, tf.f_2 lazy8, tf.f_2 lazy9) {
        return new AdControllerFactory(lazy, lazy2, lazy3, lazy4, lazy5, lazy6, lazy7, lazy8, lazy9);
    }

    public static LazyAdvertisingBundle createInstance(AdBreakScheduler adBreakScheduler2, AdPlayerView adPlayerView2, AdPlayback adPlayback2, AdScheduleController adScheduleController2, AdPlaybackController adPlaybackController2, AdSchedule adSchedule2, AdEventTracker adEventTracker2, AdBreakRepository adBreakRepository2, AdScheduleManager adScheduleManager2) {
        return new LazyAdvertisingBundle(adBreakScheduler2, adPlayerView2, adPlayback2, adScheduleController2, adPlaybackController2, adSchedule2, adEventTracker2, adBreakRepository2, adScheduleManager2);
    }

    /**
     * Nothing here caches the result. Each call builds a fresh bundle, so callers that need one
     * shared bundle must keep the first one they receive.
     */
    @Override
    public LazyAdvertisingBundle get() {
        return createInstance((AdBreakScheduler) this.adBreakScheduler.get(), (AdPlayerView) this.adPlayerView.get(), (AdPlayback) this.adPlayback.get(), (AdScheduleController) this.adScheduleController.get(), (AdPlaybackController) this.adPlaybackController.get(), (AdSchedule) this.adSchedule.get(), (AdEventTracker) this.adEventTracker.get(), (AdBreakRepository) this.adBreakRepository.get(), (AdScheduleManager) this.adScheduleManager.get());
    }
}
