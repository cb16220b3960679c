/*
 * Builds PlaybackServiceTarget instances from eight stored providers. get resolves every provider
 * in constructor order, casts each to its parameter type and hands them to newInstance, which
 * calls the constructor. create and the private constructor only store the providers.
 */
package com.bitmovin.player.core.source2;

import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.exoplayer.MediaPlayerCore;
import com.bitmovin.player.core.live.SeekListener;
import com.bitmovin.player.core.playback.PlaybackState;
import com.bitmovin.player.core.scope.PlayerScope2;

public final class ClientFactory implements tf.c_2 {
    private final tf.f_2 scopeProvider;
    private final tf.f_2 playbackStateProvider;
    private final tf.f_2 eventSourceProvider;
    private final tf.f_2 cacheKeyProvider;
    private final tf.f_2 mediaPlayerCoreProvider;
    private final tf.f_2 playlistSourcesProvider;
    /**
     * Supplies Seekable, a type in this package, while seekListenerProvider supplies SeekListener
     * from the live package.
     */
    private final tf.f_2 seekableProvider;
    private final tf.f_2 seekListenerProvider;

    @Override
    public PlaybackServiceTarget get() {
        // Each call constructs a new target. The casts run in argument order, so the first
        // mismatched provider raises ClassCastException and the providers after it are not
        // resolved.
        return newInstance((PlayerScope2) scopeProvider.get(), (PlaybackState) playbackStateProvider.get(), (PlayerEventSource) eventSourceProvider.get(), (CacheKey) cacheKeyProvider.get(), (MediaPlayerCore) mediaPlayerCoreProvider.get(), (PlaylistSources) playlistSourcesProvider.get(), (Seekable) seekableProvider.get(), (SeekListener) seekListenerProvider.get());
    }

    public static ClientFactory create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4, tf.f_2 lazy5, tf.f_2 lazy6, tf.f_2 lazy7, tf.f_2 lazy8) {
        return new ClientFactory(lazy, lazy2, lazy3, lazy4, lazy5, lazy6, lazy7, lazy8);
    }

    public static PlaybackServiceTarget newInstance(PlayerScope2 playerScope2, PlaybackState playbackState, PlayerEventSource eventSource, CacheKey cacheKey, MediaPlayerCore mediaPlayerCore, PlaylistSources playlistSources, Seekable seekable, SeekListener seekListener) {
        return new PlaybackServiceTarget(playerScope2, playbackState, eventSource, cacheKey, mediaPlayerCore, playlistSources, seekable, seekListener);
    }

    /**
     * Assignment is positional, from scope (lazy) through seek listener (lazy8); the compiler
     * cannot catch a swapped pair, since every parameter has the same declared type.
     */
    private ClientFactory(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4, tf.f_2 lazy5, tf.f_2 lazy6, tf.f_2 lazy7, tf.f_2 lazy8) {
        this.scopeProvider = lazy;
        this.playbackStateProvider = lazy2;
        this.eventSourceProvider = lazy3;
        this.cacheKeyProvider = lazy4;
        this.mediaPlayerCoreProvider = lazy5;
        this.playlistSourcesProvider = lazy6;
        this.seekableProvider = lazy7;
        this.seekListenerProvider = lazy8;
    }
}
