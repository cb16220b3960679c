/*
 * Produces DestroyedAwareAdvertisingApi objects from three stored fields. get() resolves them with
 * get(), casts them to PlayerEventSource, AdContainer and PlayerState2, and passes them to
 * createInstance, which constructs a new instance per call.
 */
package com.bitmovin.player.core.ads2;

import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.playback.PlayerState2;

public final class AdRequestFactory implements tf.c_2 {
    private final tf.f_2 adContainer;
    private final tf.f_2 playerEventSource;
    private final tf.f_2 playerState;

    /**
     * The mapping is lazy to playerEventSource, lazy2 to adContainer and lazy3 to playerState, the
     * order createInstance takes.
     */
    private AdRequestFactory(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3) {
        this.playerEventSource = lazy;
        this.adContainer = lazy2;
        this.playerState = lazy3;
    }

    public static AdRequestFactory create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3) {
        return new AdRequestFactory(lazy, lazy2, lazy3);
    }

    public static DestroyedAwareAdvertisingApi createInstance(PlayerEventSource playerEventSource2, AdContainer adContainer2, PlayerState2 playerState2) {
        return new DestroyedAwareAdvertisingApi(playerEventSource2, adContainer2, playerState2);
    }

    @Override
    public DestroyedAwareAdvertisingApi get() {
        return createInstance((PlayerEventSource) this.playerEventSource.get(), (AdContainer) this.adContainer.get(), (PlayerState2) this.playerState.get());
    }
}
