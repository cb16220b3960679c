/*
 * Builds an AdEventTracker. get() reads an AdBreakScheduler, a PlayerEventRegistry and an
 * AdContainer from three f_2 holders. The static create hands them to
 * AdComponentsFactory.INSTANCE.create and checks the result with e_2.checkNotNullFromProvides.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.core.ads.events.AdEventTracker;
import com.bitmovin.player.core.ads.events.PlayerEventRegistry;
import com.bitmovin.player.core.ads2.AdBreakScheduler;
import com.bitmovin.player.core.ads2.AdContainer;

import tf.c_2;
import tf.e_2;
import tf.f_2;

public final class ManagerFactoryProvider implements c_2 {
    private final f_2 adReadiness;
    private final f_2 container;
    private final f_2 eventRegistry;

    @Override
    public AdEventTracker get() {
        // The holders are read in constructor order, not in the order the fields are declared:
        // adReadiness, then eventRegistry, then container.
        return create((AdBreakScheduler) this.adReadiness.get(), (PlayerEventRegistry) this.eventRegistry.get(), (AdContainer) this.container.get());
    }

    public static ManagerFactoryProvider create(f_2 lazy, f_2 lazy2, f_2 lazy3) {
        return new ManagerFactoryProvider(lazy, lazy2, lazy3);
    }

    public static AdEventTracker create(AdBreakScheduler adReadiness, PlayerEventRegistry eventRegistry, AdContainer container) {
        return (AdEventTracker) e_2.checkNotNullFromProvides(AdComponentsFactory.INSTANCE.create(adReadiness, eventRegistry, container));
    }

    /**
     * The first holder must yield the AdBreakScheduler, the second the PlayerEventRegistry and the
     * third the AdContainer; a mismatch surfaces only as a ClassCastException in get().
     */
    private ManagerFactoryProvider(f_2 lazy, f_2 lazy2, f_2 lazy3) {
        this.adReadiness = lazy;
        this.eventRegistry = lazy2;
        this.container = lazy3;
    }
}
