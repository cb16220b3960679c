/*
 * Assembles a CastPlaybackCoordinator from nine suppliers and creates a new one on each get()
 * call. Each field supplies one constructor argument by position: settings yields the
 * PlaybackState, options the PlayerEventSource, repository the PlaylistSources, session the
 * PlaylistApiBridge, clock the PlaybackService, network the PlayerImpl, renderer the
 * CastPlaylistLoader, analytics the CastPlaybackAdapter and playlist the PlayerListenerBridge.
 */
package com.bitmovin.player.core.cast;

import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.events.PlayerListenerBridge;
import com.bitmovin.player.core.injection2.PlaylistApiBridge;
import com.bitmovin.player.core.playback.PlaybackState;
import com.bitmovin.player.core.source2.CastPlaybackAdapter;
import com.bitmovin.player.core.source2.PlaybackService;
import com.bitmovin.player.core.source2.PlayerImpl;
import com.bitmovin.player.core.source2.PlaylistSources;

import tf.c_2;
import tf.f_2;

public final class PlayerComponentProvider implements c_2 {
    private final f_2 analytics;
    private final f_2 clock;
    private final f_2 network;
    private final f_2 options;
    private final f_2 playlist;
    private final f_2 renderer;
    private final f_2 repository;
    private final f_2 session;
    private final f_2 settings;

    @Override public CastPlaybackCoordinator get() {
        // Arguments are read and cast in constructor order, while the fields are declared
        // alphabetically. When adding a dependency, follow this call and not the declarations.
        return createComponent((PlaybackState) this.settings.get(), (PlayerEventSource) this.options.get(), (PlaylistSources) this.repository.get(), (PlaylistApiBridge) this.session.get(), (PlaybackService) this.clock.get(), (PlayerImpl) this.network.get(), (CastPlaylistLoader) this.renderer.get(), (CastPlaybackAdapter) this.analytics.get(), (PlayerListenerBridge) this.playlist.get());
    }

    /**
     * The nine parameters share createComponent's order, and the private constructor stores each
     * under the same name, so a caller must pass suppliers in exactly this order.
     */
    public static PlayerComponentProvider create(f_2 settings, f_2 options, f_2 repository, f_2 session, f_2 clock, f_2 network, f_2 renderer, f_2 analytics, f_2 playlist) {
        return new PlayerComponentProvider(settings, options, repository, session, clock, network, renderer, analytics, playlist);
    }

    public static CastPlaybackCoordinator createComponent(PlaybackState settings, PlayerEventSource options, PlaylistSources repository, PlaylistApiBridge session, PlaybackService clock, PlayerImpl network, CastPlaylistLoader renderer, CastPlaybackAdapter analytics, PlayerListenerBridge playlist) {
        return new CastPlaybackCoordinator(settings, options, repository, session, clock, network, renderer, analytics, playlist);
    }

    private PlayerComponentProvider(f_2 settings, f_2 options, f_2 repository, f_2 session, f_2 clock, f_2 network, f_2 renderer, f_2 analytics, f_2 playlist) {
        this.settings = settings;
        this.options = options;
        this.repository = repository;
        this.session = session;
        this.clock = clock;
        this.network = network;
        this.renderer = renderer;
        this.analytics = analytics;
        this.playlist = playlist;
    }
}
