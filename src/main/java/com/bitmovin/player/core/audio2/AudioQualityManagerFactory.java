/*
 * Builds AudioQualityManager instances from three stored providers. get resolves each provider,
 * casts it to the constructor parameter type and passes it to newInstance, which calls the
 * constructor directly.
 */
package com.bitmovin.player.core.audio2;

import com.bitmovin.player.core.cast.CastMessagingService;
import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.source2.PlaylistSources;

public final class AudioQualityManagerFactory implements tf.c_2 {
    private final tf.f_2 castMessagingServiceProvider;
    private final tf.f_2 eventSourceProvider;
    private final tf.f_2 playlistSourcesProvider;

    @Override
    public AudioQualityManager get() {
        // Providers are resolved left to right on every call, so each get builds a fresh manager;
        // a provider returning the wrong type fails here with ClassCastException.
        return newInstance((CastMessagingService) castMessagingServiceProvider.get(), (PlayerEventSource) eventSourceProvider.get(), (PlaylistSources) playlistSourcesProvider.get());
    }

    public static AudioQualityManagerFactory create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3) {
        return new AudioQualityManagerFactory(lazy, lazy2, lazy3);
    }

    public static AudioQualityManager newInstance(CastMessagingService castMessagingService, PlayerEventSource eventSource, PlaylistSources playlistSources) {
        return new AudioQualityManager(castMessagingService, eventSource, playlistSources);
    }

    /**
     * Assignment is positional: the first argument must supply CastMessagingService, the second
     * PlayerEventSource and the third PlaylistSources, and since all three share one declared
     * type, a swap still compiles.
     */
    private AudioQualityManagerFactory(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3) {
        this.castMessagingServiceProvider = lazy;
        this.eventSourceProvider = lazy2;
        this.playlistSourcesProvider = lazy3;
    }
}
