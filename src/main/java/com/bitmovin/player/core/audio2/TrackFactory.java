/*
 * Builds AudioQualityFilter instances from four stored providers. get resolves each one, casts it
 * to the constructor parameter type and passes all four to newInstance, which calls the
 * constructor.
 */
package com.bitmovin.player.core.audio2;

import com.bitmovin.player.core.deficiency.SourceWarningSender;
import com.bitmovin.player.core.quality.TrackFilter;
import com.bitmovin.player.core.source2.PlaylistSources;

public final class TrackFactory implements tf.c_2 {
    private final tf.f_2 idProvider;
    private final tf.f_2 playlistSourcesProvider;
    private final tf.f_2 trackFilterProvider;
    private final tf.f_2 sourceWarningSenderProvider;

    @Override
    public AudioQualityFilter get() {
        // Providers are resolved in argument order on every call, so each call yields a new
        // filter; a provider that yields the wrong type fails at its cast.
        return newInstance((String) idProvider.get(), (PlaylistSources) playlistSourcesProvider.get(), (TrackFilter) trackFilterProvider.get(), (SourceWarningSender) sourceWarningSenderProvider.get());
    }

    public static TrackFactory create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4) {
        return new TrackFactory(lazy, lazy2, lazy3, lazy4);
    }

    public static AudioQualityFilter newInstance(String str, PlaylistSources playlistSources, TrackFilter trackFilter, SourceWarningSender sourceWarningSender) {
        return new AudioQualityFilter(str, playlistSources, trackFilter, sourceWarningSender);
    }

    /**
     * Positional: the String provider comes first, then PlaylistSources, TrackFilter and
     * SourceWarningSender; swapping two still compiles because all four share one declared type.
     */
    private TrackFactory(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4) {
        this.idProvider = lazy;
        this.playlistSourcesProvider = lazy2;
        this.trackFilterProvider = lazy3;
        this.sourceWarningSenderProvider = lazy4;
    }
}
