package com.bitmovin.player.core.injection;

import com.bitmovin.player.api.playlist.PlaylistConfig;
import com.bitmovin.player.core.source2.Player2;
import com.bitmovin.player.core.source2.SourceManager;

/**
 * Scope created from a PlaylistConfig that exposes a Player2, a SourceManager, and a factory for
 * creating source loader hosts.
 */
public interface PlaylistSession {

    interface PlaylistSessionFactory {
        PlaylistSession create(PlaylistConfig playlistConfig);
    }

    Player2 liveManager();

    SourceManager playlistManager();

    SourceLoaderHost.SourceLoaderFactory sourceFactory();
}
