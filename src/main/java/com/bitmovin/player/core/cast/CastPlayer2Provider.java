/*
 * Creates a new CastPlayer2 each time get() is called. It gathers the cast context, the main
 * Handler, the PlayerEventSource, the PlaylistSources, the CastPlaybackController and the
 * CastSourcesMapper from six tf.f_2 fields.
 */
package com.bitmovin.player.core.cast;

import android.os.Handler;

import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.source2.PlaylistSources;

public final class CastPlayer2Provider implements tf.c_2 {
    private final tf.f_2 castContext;
    private final tf.f_2 castSourcesMapper;
    private final tf.f_2 eventSource;
    private final tf.f_2 mainHandler;
    private final tf.f_2 playbackController;
    private final tf.f_2 sourceProvider;

    public static CastPlayer2Provider create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4, tf.f_2 lazy5, tf.f_2 lazy6) {
        return new CastPlayer2Provider(lazy, lazy2, lazy3, lazy4, lazy5, lazy6);
    }

    public static CastPlayer2 newInstance(la.c_2 castContext, Handler handler, PlayerEventSource playerEventSource, PlaylistSources playlistSources, CastPlaybackController castPlaybackController, CastSourcesMapper castSourcesMapper) {
        return new CastPlayer2(castContext, handler, playerEventSource, playlistSources, castPlaybackController, castSourcesMapper);
    }

    /**
     * The six arguments map in order to castContext, mainHandler, eventSource, sourceProvider,
     * playbackController and castSourcesMapper. Since create forwards them unchanged, a swapped
     * pair surfaces as a ClassCastException in get().
     */
    private CastPlayer2Provider(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4, tf.f_2 lazy5, tf.f_2 lazy6) {
        this.castContext = lazy;
        this.mainHandler = lazy2;
        this.eventSource = lazy3;
        this.sourceProvider = lazy4;
        this.playbackController = lazy5;
        this.castSourcesMapper = lazy6;
    }

    @Override
    public CastPlayer2 get() {
        // Every call reads all six tf.f_2 fields afresh, so the new CastPlayer2 gets whatever they
        // yield at that time.
        return newInstance((la.c_2) this.castContext.get(), (Handler) this.mainHandler.get(), (PlayerEventSource) this.eventSource.get(), (PlaylistSources) this.sourceProvider.get(), (CastPlaybackController) this.playbackController.get(), (CastSourcesMapper) this.castSourcesMapper.get());
    }
}
