/*
 * Produces AdScheduleManager objects from three stored fields. get() resolves each field with
 * get(), casts the results to PlayerScope2, AdSchedule and PlayerEventSource, and passes them to
 * createInstance. createInstance constructs a new manager on each call.
 */
package com.bitmovin.player.core.ads2;

import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.scope.PlayerScope2;

public final class AdBreakSelectorFactory implements tf.c_2 {
    private final tf.f_2 adSchedule;
    private final tf.f_2 playerEventSource;
    private final tf.f_2 playerScope;

    /**
     * The mapping is lazy to playerScope, lazy2 to adSchedule and lazy3 to playerEventSource. This
     * follows createInstance's argument order, not the field declaration order.
     */
    private AdBreakSelectorFactory(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3) {
        this.playerScope = lazy;
        this.adSchedule = lazy2;
        this.playerEventSource = lazy3;
    }

    public static AdBreakSelectorFactory create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3) {
        return new AdBreakSelectorFactory(lazy, lazy2, lazy3);
    }

    public static AdScheduleManager createInstance(PlayerScope2 playerScope2, AdSchedule adSchedule2, PlayerEventSource playerEventSource2) {
        return new AdScheduleManager(playerScope2, adSchedule2, playerEventSource2);
    }

    @Override
    public AdScheduleManager get() {
        return createInstance((PlayerScope2) this.playerScope.get(), (AdSchedule) this.adSchedule.get(), (PlayerEventSource) this.playerEventSource.get());
    }
}
