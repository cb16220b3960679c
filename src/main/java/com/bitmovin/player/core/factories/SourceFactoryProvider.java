/*
 * Builds an AdPlayback. get() reads an AdBreakScheduler, a PlayerEventSource and an
 * AdBreakRepository from three f_2 holders. The static create passes them to
 * AdComponentsFactory.INSTANCE.create and checks the result with e_2.checkNotNullFromProvides. The
 * AdPlayback produced here is one of the inputs PlayerControllerProvider casts for.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.core.ads2.AdBreakRepository;
import com.bitmovin.player.core.ads2.AdBreakScheduler;
import com.bitmovin.player.core.ads2.AdPlayback;
import com.bitmovin.player.core.events.PlayerEventSource;

import tf.c_2;
import tf.e_2;
import tf.f_2;

public final class SourceFactoryProvider implements c_2 {
    private final f_2 adReadiness;
    private final f_2 breakRepository;
    private final f_2 eventSource;

    @Override
    public AdPlayback get() {
        // All three holders are read again on each call, in the order adReadiness, eventSource,
        // breakRepository.
        return create((AdBreakScheduler) this.adReadiness.get(), (PlayerEventSource) this.eventSource.get(), (AdBreakRepository) this.breakRepository.get());
    }

    public static SourceFactoryProvider create(f_2 lazy, f_2 lazy2, f_2 lazy3) {
        return new SourceFactoryProvider(lazy, lazy2, lazy3);
    }

    public static AdPlayback create(AdBreakScheduler adReadiness, PlayerEventSource eventSource, AdBreakRepository breakRepository) {
        return (AdPlayback) e_2.checkNotNullFromProvides(AdComponentsFactory.INSTANCE.create(adReadiness, eventSource, breakRepository));
    }

    /**
     * The first holder must yield the AdBreakScheduler, the second the PlayerEventSource and the
     * third the AdBreakRepository.
     */
    private SourceFactoryProvider(f_2 lazy, f_2 lazy2, f_2 lazy3) {
        this.adReadiness = lazy;
        this.eventSource = lazy2;
        this.breakRepository = lazy3;
    }
}
