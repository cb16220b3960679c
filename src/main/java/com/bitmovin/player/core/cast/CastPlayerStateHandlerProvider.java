/*
 * Builds a new CastPlayerStateHandler from a PlaybackState and a CastMessagingService on every
 * get() call.
 */
package com.bitmovin.player.core.cast;

import com.bitmovin.player.core.playback.PlaybackState;

public final class CastPlayerStateHandlerProvider implements tf.c_2 {
    private final tf.f_2 castMessagingService;
    private final tf.f_2 store;

    public static CastPlayerStateHandlerProvider create(tf.f_2 lazy, tf.f_2 lazy2) {
        return new CastPlayerStateHandlerProvider(lazy, lazy2);
    }

    public static CastPlayerStateHandler newInstance(PlaybackState playbackState, CastMessagingService castMessagingService) {
        return new CastPlayerStateHandler(playbackState, castMessagingService);
    }

    /**
     * lazy feeds the store field (a PlaybackState) and lazy2 feeds castMessagingService; create
     * keeps this order.
     */
    private CastPlayerStateHandlerProvider(tf.f_2 lazy, tf.f_2 lazy2) {
        this.store = lazy;
        this.castMessagingService = lazy2;
    }

    @Override
    public CastPlayerStateHandler get() {
        // Both casts are unchecked, so a mismatched tf.f_2 fails here with a ClassCastException.
        return newInstance((PlaybackState) this.store.get(), (CastMessagingService) this.castMessagingService.get());
    }
}
