/*
 * Builds a new CastPlaybackTracker on each get(), fetching its CastMessagingService from the
 * wrapped f_2. If that f_2 yields another type, get() throws ClassCastException, and
 * createInstance lets a caller that already holds a service skip the supplier.
 */
package com.bitmovin.player.core.live;

import com.bitmovin.player.core.cast.CastMessagingService;

import tf.c_2;
import tf.f_2;

public final class ControllerProvider implements c_2 {
    private final f_2 provider;

    @Override
    public CastPlaybackTracker get() {
        return createInstance((CastMessagingService) this.provider.get());
    }

    public static ControllerProvider create(f_2 provider) {
        return new ControllerProvider(provider);
    }

    public static CastPlaybackTracker createInstance(CastMessagingService castMessagingService) {
        return new CastPlaybackTracker(castMessagingService);
    }

    private ControllerProvider(f_2 provider) {
        this.provider = provider;
    }
}
