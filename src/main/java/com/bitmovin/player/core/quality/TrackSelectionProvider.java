/*
 * Creates a QualityTracker from a PlayerScope2, a PlaybackState, a SourceProvider, a
 * PlayerEventSource and a MediaPlayerCore. Every get() call fetches these five from held tf.f_2
 * objects and builds a new tracker.
 */
package com.bitmovin.player.core.quality;

import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.exoplayer.MediaPlayerCore;
import com.bitmovin.player.core.playback.PlaybackState;
import com.bitmovin.player.core.scope.PlayerScope2;
import com.bitmovin.player.core.source2.SourceProvider;

public final class TrackSelectionProvider implements tf.c_2 {
    private final tf.f_2 configProvider;
    private final tf.f_2 networkProvider;
    private final tf.f_2 playerProvider;
    private final tf.f_2 rendererProvider;
    private final tf.f_2 statsProvider;

    @Override
    public QualityTracker get() {
        // playerProvider gives the PlayerScope2, networkProvider the PlaybackState,
        // rendererProvider the SourceProvider, configProvider the PlayerEventSource and
        // statsProvider the MediaPlayerCore; a held object of another type makes its cast throw.
        return newInstance((PlayerScope2) this.playerProvider.get(), (PlaybackState) this.networkProvider.get(), (SourceProvider) this.rendererProvider.get(), (PlayerEventSource) this.configProvider.get(), (MediaPlayerCore) this.statsProvider.get());
    }

    public static TrackSelectionProvider create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4, tf.f_2 lazy5) {
        return new TrackSelectionProvider(lazy, lazy2, lazy3, lazy4, lazy5);
    }

    public static QualityTracker newInstance(PlayerScope2 playerScope2, PlaybackState playbackState, SourceProvider sourceProvider, PlayerEventSource playerEventSource, MediaPlayerCore mediaPlayerCore) {
        return new QualityTracker(playerScope2, playbackState, sourceProvider, playerEventSource, mediaPlayerCore);
    }

    /**
     * Storage is positional, so the first to fifth objects passed to create must follow the
     * parameter order of newInstance.
     */
    private TrackSelectionProvider(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4, tf.f_2 lazy5) {
        this.playerProvider = lazy;
        this.networkProvider = lazy2;
        this.rendererProvider = lazy3;
        this.configProvider = lazy4;
        this.statsProvider = lazy5;
    }
}
