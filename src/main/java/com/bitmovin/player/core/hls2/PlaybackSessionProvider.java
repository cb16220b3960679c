/*
 * Builds InterstitialProcessor instances from six providers captured when create() is called. Each
 * get() reads every provider once, casts the values to a String, ContextScope, MediaState,
 * MediaPlayerCore, PlayerConfig and PlaylistListener in that order, and constructs a new
 * processor. createInstance() does the same from values the caller already holds.
 */
package com.bitmovin.player.core.hls2;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.core.exoplayer.MediaPlayerCore;
import com.bitmovin.player.core.playback.MediaState;
import com.bitmovin.player.core.scope.ContextScope;

import tf.Factory;
import tf.Provider;

public final class PlaybackSessionProvider implements Factory {
    private final Provider adapterProvider;
    private final Provider configProvider;
    private final Provider listenerProvider;
    private final Provider playerIdProvider;
    private final Provider sourceProvider;
    private final Provider trackProvider;

    /**
     * Position decides the role: the first provider must yield the String, the second the
     * ContextScope, the third the MediaState, and so on. Field names such as trackProvider do not
     * match the types they supply.
     */
    private PlaybackSessionProvider(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6) {
        this.playerIdProvider = provider;
        this.sourceProvider = provider2;
        this.trackProvider = provider3;
        this.adapterProvider = provider4;
        this.configProvider = provider5;
        this.listenerProvider = provider6;
    }

    @Override
    public InterstitialProcessor get() {
        // A provider that returns the wrong type fails here with ClassCastException, not when
        // create() is called.
        return createInstance(
                (String) this.playerIdProvider.get(),
                (ContextScope) this.sourceProvider.get(),
                (MediaState) this.trackProvider.get(),
                (MediaPlayerCore) this.adapterProvider.get(),
                (PlayerConfig) this.configProvider.get(),
                (PlaylistListener) this.listenerProvider.get());
    }

    public static PlaybackSessionProvider create(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6) {
        return new PlaybackSessionProvider(provider, provider2, provider3, provider4, provider5, provider6);
    }

    public static InterstitialProcessor createInstance(String str, ContextScope contextScope, MediaState mediaState, MediaPlayerCore mediaPlayerCore, PlayerConfig playerConfig, PlaylistListener playlistListener) {
        return new InterstitialProcessor(str, contextScope, mediaState, mediaPlayerCore, playerConfig, playlistListener);
    }
}
