/*
 * Builds an AdScheduleController from five f_2 holders. get() reads an AdBreakScheduler, a
 * PlayerEventSource, an AdBreakRepository, an AdErrorCallback and an AdSchedule. The static create
 * passes them to AdComponentsFactory.INSTANCE.create and runs the result through
 * e_2.checkNotNullFromProvides. The AdScheduleController built here is one of the inputs
 * PlayerControllerProvider casts for.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.core.ads2.AdBreakRepository;
import com.bitmovin.player.core.ads2.AdBreakScheduler;
import com.bitmovin.player.core.ads2.AdErrorCallback;
import com.bitmovin.player.core.ads2.AdSchedule;
import com.bitmovin.player.core.ads2.AdScheduleController;
import com.bitmovin.player.core.events.PlayerEventSource;

import tf.c_2;
import tf.e_2;
import tf.f_2;

public final class OfflineFactoryProvider implements c_2 {
    private final f_2 adReadiness;
    private final f_2 breakRepository;
    private final f_2 drmState;
    private final f_2 eventSource;
    private final f_2 playbackState;

    @Override
    public AdScheduleController get() {
        // Each call re-reads all five holders, so none of the inputs is cached between calls.
        return create((AdBreakScheduler) this.adReadiness.get(), (PlayerEventSource) this.eventSource.get(), (AdBreakRepository) this.breakRepository.get(), (AdErrorCallback) this.drmState.get(), (AdSchedule) this.playbackState.get());
    }

    public static OfflineFactoryProvider create(f_2 lazy, f_2 lazy2, f_2 lazy3, f_2 lazy4, f_2 lazy5) {
        return new OfflineFactoryProvider(lazy, lazy2, lazy3, lazy4, lazy5);
    }

    public static AdScheduleController create(AdBreakScheduler adReadiness, PlayerEventSource eventSource, AdBreakRepository breakRepository, AdErrorCallback drmState, AdSchedule playbackState) {
        return (AdScheduleController) e_2.checkNotNullFromProvides(AdComponentsFactory.INSTANCE.create(adReadiness, eventSource, breakRepository, drmState, playbackState));
    }

    /**
     * Position sets meaning: 1 AdBreakScheduler, 2 PlayerEventSource, 3 AdBreakRepository, 4
     * AdErrorCallback, 5 AdSchedule. Passing them in another order makes the casts in get() throw
     * ClassCastException.
     */
    private OfflineFactoryProvider(f_2 lazy, f_2 lazy2, f_2 lazy3, f_2 lazy4, f_2 lazy5) {
        this.adReadiness = lazy;
        this.eventSource = lazy2;
        this.breakRepository = lazy3;
        this.drmState = lazy4;
        this.playbackState = lazy5;
    }
}
