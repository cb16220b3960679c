/*
 * A provider-backed factory for DefaultTimeService with nine dependencies. The instance keeps one
 * provider per dependency. Each get resolves all of them at that moment and forwards them to the
 * static builder, which calls the constructor with the same argument order. Callers holding the
 * dependencies directly can use the static builder without providers.
 */
package com.bitmovin.player.core.live;

import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.exoplayer.MediaPlayerCore;
import com.bitmovin.player.core.scope.PlayerScope2;
import com.bitmovin.player.core.source2.CacheKey;
import com.bitmovin.player.core.source2.PlaylistSources;
import com.bitmovin.player.core.playback.PlaybackState;

public final class LiveSynchronizerFactory implements tf.c_2 {
    private final tf.f_2 sessionProvider;
    private final tf.f_2 networkProvider;
    private final tf.f_2 eventEmitterProvider;
    private final tf.f_2 resourceProvider;
    private final tf.f_2 configProvider;
    private final tf.f_2 liveWindowProvider;
    private final tf.f_2 latencyProvider;
    private final tf.f_2 liveEdgeProvider;
    private final tf.f_2 trackProvider;

    @Override
    public DefaultTimeService get() {
        // Every provider is queried on each call, so each returned service can see different
        // dependency instances if the providers yield new ones. The casts fail with
        // ClassCastException if a provider's value has the wrong type.
        return create((PlayerScope2) this.sessionProvider.get(), (PlaybackState) this.networkProvider.get(), (PlayerEventSource) this.eventEmitterProvider.get(), (CacheKey) this.resourceProvider.get(), (MediaPlayerCore) this.configProvider.get(), (LiveWindowController) this.liveWindowProvider.get(), (TargetSynchronizer2) this.latencyProvider.get(), (LiveEdgeSeeker) this.liveEdgeProvider.get(), (PlaylistSources) this.trackProvider.get());
    }

    public static LiveSynchronizerFactory create(tf.f_2 sessionProvider, tf.f_2 networkProvider, tf.f_2 eventEmitterProvider, tf.f_2 resourceProvider, tf.f_2 configProvider, tf.f_2 liveWindowProvider, tf.f_2 latencyProvider, tf.f_2 liveEdgeProvider, tf.f_2 trackProvider) {
        return new LiveSynchronizerFactory(sessionProvider, networkProvider, eventEmitterProvider, resourceProvider, configProvider, liveWindowProvider, latencyProvider, liveEdgeProvider, trackProvider);
    }

    /**
     * The parameter order here must match the DefaultTimeService constructor. Swapping two values
     * of compatible types would compile but wire them wrongly.
     */
    public static DefaultTimeService create(PlayerScope2 playerScope, PlaybackState playbackState, PlayerEventSource playerEventSource, CacheKey cacheKey, MediaPlayerCore mediaPlayerCore, LiveWindowController liveWindowController, TargetSynchronizer2 targetSynchronizer, LiveEdgeSeeker liveEdgeSeeker, PlaylistSources playlistSources) {
        return new DefaultTimeService(playerScope, playbackState, playerEventSource, cacheKey, mediaPlayerCore, liveWindowController, targetSynchronizer, liveEdgeSeeker, playlistSources);
    }

    /**
     * Reached only through the static create, which keeps the parameter order in one place.
     */
    private LiveSynchronizerFactory(tf.f_2 sessionProvider, tf.f_2 networkProvider, tf.f_2 eventEmitterProvider, tf.f_2 resourceProvider, tf.f_2 configProvider, tf.f_2 liveWindowProvider, tf.f_2 latencyProvider, tf.f_2 liveEdgeProvider, tf.f_2 trackProvider) {
        this.sessionProvider = sessionProvider;
        this.networkProvider = networkProvider;
        this.eventEmitterProvider = eventEmitterProvider;
        this.resourceProvider = resourceProvider;
        this.configProvider = configProvider;
        this.liveWindowProvider = liveWindowProvider;
        this.latencyProvider = latencyProvider;
        this.liveEdgeProvider = liveEdgeProvider;
        this.trackProvider = trackProvider;
    }
}
