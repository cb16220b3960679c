/*
 * Builds PlaylistManager instances from nine stored providers: get resolves each one, casts it and
 * passes it to newInstance, which calls the constructor. The factory keeps no other state, so
 * every get yields a new manager, built from whatever the providers return at that moment.
 */
package com.bitmovin.player.core.source2;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.core.abr.AdAwareTrackSelector;
import com.bitmovin.player.core.abr.AdParametersModifier;
import com.bitmovin.player.core.abr.PlayerAdaptiveTrackSelection;
import com.bitmovin.player.core.abr.TrackParametersModifier;
import com.bitmovin.player.core.deficiency.ErrorFactory;
import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.exoplayer.MediaPlayerCore;

public final class ConfigFactory implements tf.c_2 {
    private final tf.f_2 eventSourceProvider;
    private final tf.f_2 playerConfigProvider;
    private final tf.f_2 playlistSourcesProvider;
    private final tf.f_2 adAwareTrackSelectorProvider;
    private final tf.f_2 adParametersModifierProvider;
    /**
     * Supplies a PlayerAdaptiveTrackSelection.Factory, the nested factory type, not a selection.
     */
    private final tf.f_2 adaptiveTrackSelectionFactoryProvider;
    private final tf.f_2 trackParametersModifierProvider;
    private final tf.f_2 mediaPlayerCoreProvider;
    private final tf.f_2 errorFactoryProvider;

    @Override
    public PlaylistManager get() {
        // Providers are resolved left to right in constructor order; a provider returning the
        // wrong type fails at its cast with ClassCastException, before PlaylistManager is built.
        return newInstance((PlayerEventSource) eventSourceProvider.get(), (PlayerConfig) playerConfigProvider.get(), (PlaylistSources) playlistSourcesProvider.get(), (AdAwareTrackSelector) adAwareTrackSelectorProvider.get(), (AdParametersModifier) adParametersModifierProvider.get(), (PlayerAdaptiveTrackSelection.Factory) adaptiveTrackSelectionFactoryProvider.get(), (TrackParametersModifier) trackParametersModifierProvider.get(), (MediaPlayerCore) mediaPlayerCoreProvider.get(), (ErrorFactory) errorFactoryProvider.get());
    }

    /**
     * Argument order must match the field order: event source, player config, playlist sources,
     * ad-aware selector, ad parameters modifier, adaptive selection factory, track parameters
     * modifier, media player core, error factory.
     */
    public static ConfigFactory create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4, tf.f_2 lazy5, tf.f_2 lazy6, tf.f_2 lazy7, tf.f_2 lazy8, tf.f_2 lazy9) {
        return new ConfigFactory(lazy, lazy2, lazy3, lazy4, lazy5, lazy6, lazy7, lazy8, lazy9);
    }

    public static PlaylistManager newInstance(PlayerEventSource eventSource, PlayerConfig playerConfig, PlaylistSources playlistSources, AdAwareTrackSelector adAwareTrackSelector, AdParametersModifier adParametersModifier, PlayerAdaptiveTrackSelection.Factory factory, TrackParametersModifier trackParametersModifier, MediaPlayerCore mediaPlayerCore, ErrorFactory errorFactory) {
        return new PlaylistManager(eventSource, playerConfig, playlistSources, adAwareTrackSelector, adParametersModifier, factory, trackParametersModifier, mediaPlayerCore, errorFactory);
    }

    /**
     * All nine parameters share one declared type, so a swapped pair compiles and only fails at
     * the cast in get.
     */
    private ConfigFactory(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4, tf.f_2 lazy5, tf.f_2 lazy6, tf.f_2 lazy7, tf.f_2 lazy8, tf.f_2 lazy9) {
        this.eventSourceProvider = lazy;
        this.playerConfigProvider = lazy2;
        this.playlistSourcesProvider = lazy3;
        this.adAwareTrackSelectorProvider = lazy4;
        this.adParametersModifierProvider = lazy5;
        this.adaptiveTrackSelectionFactoryProvider = lazy6;
        this.trackParametersModifierProvider = lazy7;
        this.mediaPlayerCoreProvider = lazy8;
        this.errorFactoryProvider = lazy9;
    }
}
