/*
 * Builds a new CastTrackListHandler from a PlaybackState and a CastMessagingService on every get()
 * call.
 */
package com.bitmovin.player.core.cast;

import com.bitmovin.player.core.playback.PlaybackState;

public final class CastTrackListHandlerProvider implements tf.c_2 {
    private final tf.f_2 castMessagingService;
    private final tf.f_2 store;

    public static CastTrackListHandlerProvider create(tf.f_2 lazy, tf.f_2 lazy2) {
        return new CastTrackListHandlerProvider(lazy, lazy2);
    }

    public static CastTrackListHandler newInstance(PlaybackState playbackState, CastMessagingService castMessagingService) {
        return new CastTrackListHandler(playbackState, castMessagingService);
    }

    /**
     * lazy feeds store (a PlaybackState) and lazy2 feeds castMessagingService, in the order create
     * passes them.
     */
    private CastTrackListHandlerProvider(tf.f_2 lazy, tf.f_2 lazy2) {
        this.store = lazy;
        this.castMessagingService = lazy2;
    }

    @Override
    public CastTrackListHandler get() {
        // The casts are unchecked. The inputs are paired as in CastPlayerStateHandlerProvider, but
        // the result type differs.
        return newInstance((PlaybackState) this.store.get(), (CastMessagingService) this.castMessagingService.get());
    }
}
