/*
 * Creates a PlaybackStateStore from a PlayerConfig and a PlaylistConfig, both resolved from
 * providers when get() runs. providePlaylistStore passes them to
 * PlaylistFactory.Companion.createPlaylistState and returns the result of
 * checkNotNullFromProvides.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.playlist.PlaylistConfig;
import com.bitmovin.player.core.playback.PlaybackStateStore;

public final class PlaylistStoreFactory implements tf.Factory {
    private final tf.Provider firstProvider;
    private final tf.Provider secondProvider;

    @Override
    public PlaybackStateStore get() {
        // The PlayerConfig provider is read before the PlaylistConfig provider, following the
        // parameter order of providePlaylistStore.
        return providePlaylistStore((PlayerConfig) this.firstProvider.get(), (PlaylistConfig) this.secondProvider.get());
    }

    /**
     * The first argument is the PlayerConfig provider and the second the PlaylistConfig provider;
     * swapping them fails only at the casts in get().
     */
    public static PlaylistStoreFactory create(tf.Provider lazy, tf.Provider lazy2) {
        return new PlaylistStoreFactory(lazy, lazy2);
    }

    public static PlaybackStateStore providePlaylistStore(PlayerConfig playerConfig, PlaylistConfig playlistConfig) {
        return (PlaybackStateStore) tf.Preconditions.checkNotNullFromProvides(PlaylistFactory.Companion.createPlaylistState(playerConfig, playlistConfig));
    }

    private PlaylistStoreFactory(tf.Provider lazy, tf.Provider lazy2) {
        this.firstProvider = lazy;
        this.secondProvider = lazy2;
    }
}
