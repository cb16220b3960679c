/*
 * Builds AudioTrackSelector instances from five stored providers: get resolves and casts each one,
 * then newInstance calls the constructor.
 */
package com.bitmovin.player.core.audio2;

import com.bitmovin.player.core.abr.AdAwareTrackSelector;
import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.exoplayer.MediaPlayerCore;
import com.bitmovin.player.core.source2.CacheKey;
import com.bitmovin.player.core.source2.PlaylistSources;

public final class AudioSourceFactory implements tf.c_2 {
    /**
     * Field names differ from what the fields supply: this one yields PlayerEventSource,
     * stateProvider PlaylistSources, loaderProvider CacheKey, dispatcherProvider MediaPlayerCore
     * and trackProvider AdAwareTrackSelector.
     */
    private final tf.f_2 eventEmitterProvider;
    private final tf.f_2 stateProvider;
    private final tf.f_2 loaderProvider;
    private final tf.f_2 dispatcherProvider;
    private final tf.f_2 trackProvider;

    @Override
    public AudioTrackSelector get() {
        // Each call resolves all five providers in argument order and constructs a new selector; a
        // mismatched provider throws ClassCastException at its cast.
        return newInstance((PlayerEventSource) eventEmitterProvider.get(), (PlaylistSources) stateProvider.get(), (CacheKey) loaderProvider.get(), (MediaPlayerCore) dispatcherProvider.get(), (AdAwareTrackSelector) trackProvider.get());
    }

    public static AudioSourceFactory create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4, tf.f_2 lazy5) {
        return new AudioSourceFactory(lazy, lazy2, lazy3, lazy4, lazy5);
    }

    public static AudioTrackSelector newInstance(PlayerEventSource eventEmitter, PlaylistSources playlistSources, CacheKey cacheKey, MediaPlayerCore mediaPlayerCore, AdAwareTrackSelector adAwareTrackSelector) {
        return new AudioTrackSelector(eventEmitter, playlistSources, cacheKey, mediaPlayerCore, adAwareTrackSelector);
    }

    /**
     * Positional: lazy through lazy5 must follow the order listed above, because every parameter
     * has the same declared type and a swap compiles.
     */
    private AudioSourceFactory(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4, tf.f_2 lazy5) {
        this.eventEmitterProvider = lazy;
        this.stateProvider = lazy2;
        this.loaderProvider = lazy3;
        this.dispatcherProvider = lazy4;
        this.trackProvider = lazy5;
    }
}
