/*
 * Builds CastPlaybackController instances from eight stored dependency holders. The static create
 * that takes holders wraps them in this factory. get() then calls get() on each holder, casts each
 * result to its parameter type, and passes them in a fixed order to the static create that calls
 * the controller constructor. Every get() call constructs a new controller, and this class keeps
 * none between calls.
 */
package com.bitmovin.player.core.source2;

import android.os.Handler;

import com.bitmovin.player.core.cast.CastMessagingService;
import com.bitmovin.player.core.cast.CastPlaylistLoader;
import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.playback.PlaybackState;

public final class CastPlaybackControllerFactory implements tf.c_2 {
    /**
     * Stores the holders by position: playbackState, playlistSources, castPlaylistLoader,
     * castContext, castMessagingService, mainHandler, eventSource, cacheKey. A wrong order shows
     * up only in get(), as a ClassCastException when a held object does not match its cast.
     */
    public static CastPlaybackControllerFactory create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4, tf.f_2 lazy5, tf.f_2 lazy6, tf.f_2 lazy7, tf.f_2 lazy8) {
        return new CastPlaybackControllerFactory(lazy, lazy2, lazy3, lazy4, lazy5, lazy6, lazy7, lazy8);
    }

    /**
     * Lets callers build a controller directly from dependencies they already have, without going
     * through the holders.
     */
    public static CastPlaybackController create(PlaybackState playbackState, PlaylistSources playlistSources, CastPlaylistLoader castPlaylistLoader, la.c_2 castContext, CastMessagingService castMessagingService, Handler handler, PlayerEventSource playerEventSource, CacheKey cacheKey) {
        return new CastPlaybackController(playbackState, playlistSources, castPlaylistLoader, castContext, castMessagingService, handler, playerEventSource, cacheKey);
    }

    @Override
    public CastPlaybackController get() {
        return create((PlaybackState) this.playbackState.get(), (PlaylistSources) this.playlistSources.get(), (CastPlaylistLoader) this.castPlaylistLoader.get(), (la.c_2) this.castContext.get(), (CastMessagingService) this.castMessagingService.get(), (Handler) this.mainHandler.get(), (PlayerEventSource) this.eventSource.get(), (CacheKey) this.cacheKey.get());
    }

    private final tf.f_2 playbackState;
    private final tf.f_2 playlistSources;
    private final tf.f_2 castPlaylistLoader;
    private final tf.f_2 castContext;
    private final tf.f_2 castMessagingService;
    private final tf.f_2 mainHandler;
    private final tf.f_2 eventSource;
    private final tf.f_2 cacheKey;

    private CastPlaybackControllerFactory(tf.f_2 playbackState, tf.f_2 playlistSources, tf.f_2 castPlaylistLoader, tf.f_2 castContext, tf.f_2 castMessagingService, tf.f_2 mainHandler, tf.f_2 eventSource, tf.f_2 cacheKey) {
        this.playbackState = playbackState;
        this.playlistSources = playlistSources;
        this.castPlaylistLoader = castPlaylistLoader;
        this.castContext = castContext;
        this.castMessagingService = castMessagingService;
        this.mainHandler = mainHandler;
        this.eventSource = eventSource;
        this.cacheKey = cacheKey;
    }
}
