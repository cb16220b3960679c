/*
 * Builds PlaybackEventBridge instances from three stored providers: get resolves and casts each
 * one, and newInstance calls the constructor.
 */
package com.bitmovin.player.core.source2;

import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.exoplayer.MediaPlayerCore;
import com.bitmovin.player.core.playback.PlaybackState;

public final class EventBusFactory implements tf.c_2 {
    private final tf.f_2 playbackStateProvider;
    private final tf.f_2 eventSourceProvider;
    private final tf.f_2 mediaPlayerCoreProvider;

    @Override
    public PlaybackEventBridge get() {
        // Builds a new bridge on each call, resolving PlaybackState, PlayerEventSource and
        // MediaPlayerCore in that order.
        return newInstance((PlaybackState) playbackStateProvider.get(), (PlayerEventSource) eventSourceProvider.get(), (MediaPlayerCore) mediaPlayerCoreProvider.get());
    }

    public static EventBusFactory create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3) {
        return new EventBusFactory(lazy, lazy2, lazy3);
    }

    public static PlaybackEventBridge newInstance(PlaybackState playbackState, PlayerEventSource eventSource, MediaPlayerCore mediaPlayerCore) {
        return new PlaybackEventBridge(playbackState, eventSource, mediaPlayerCore);
    }

    /**
     * Positional: lazy supplies PlaybackState, lazy2 PlayerEventSource and lazy3 MediaPlayerCore;
     * a swap compiles and fails later at a cast.
     */
    private EventBusFactory(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3) {
        this.playbackStateProvider = lazy;
        this.eventSourceProvider = lazy2;
        this.mediaPlayerCoreProvider = lazy3;
    }
}
