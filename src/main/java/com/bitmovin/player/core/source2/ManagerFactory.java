/*
 * Builds LocalStartOffsetService instances from seven stored providers. get resolves each one,
 * casts it to the matching constructor parameter type and passes the results to newInstance, which
 * calls the constructor. The factory holds only the providers, so each get yields a new service.
 */
package com.bitmovin.player.core.source2;

import com.bitmovin.player.core.live.LatencySynchronizer;
import com.bitmovin.player.core.live.LiveWindowController;
import com.bitmovin.player.core.playback.PlaybackState;
import com.bitmovin.player.core.scope.PlayerScope2;

public final class ManagerFactory implements tf.c_2 {

    private final tf.f_2 playbackStateProvider;
    private final tf.f_2 playlistSourcesProvider;
    private final tf.f_2 scopeProvider;
    private final tf.f_2 seekableProvider;
    private final tf.f_2 liveWindowControllerProvider;
    private final tf.f_2 latencySynchronizerProvider;
    /**
     * Supplies PlayheadSeekHandler, a type in this package, alongside the Seekable from
     * seekableProvider.
     */
    private final tf.f_2 playheadSeekHandlerProvider;


    @Override
    public LocalStartOffsetService get() {
        // Resolution follows argument order; a provider returning the wrong type throws
        // ClassCastException at its cast, and the providers after it are not resolved for that
        // call.
        return newInstance((PlaybackState) playbackStateProvider.get(), (PlaylistSources) playlistSourcesProvider.get(), (PlayerScope2) scopeProvider.get(), (Seekable) seekableProvider.get(), (LiveWindowController) liveWindowControllerProvider.get(), (LatencySynchronizer) latencySynchronizerProvider.get() , (PlayheadSeekHandler) playheadSeekHandlerProvider.get());
    }

    public static ManagerFactory create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4, tf.f_2 lazy5, tf.f_2 lazy6, tf.f_2 lazy7) {
        return new ManagerFactory(lazy, lazy2, lazy3, lazy4, lazy5, lazy6, lazy7);
    }

    public static LocalStartOffsetService newInstance(PlaybackState playbackState, PlaylistSources playlistSources, PlayerScope2 playerScope2, Seekable seekable, LiveWindowController liveWindowController, LatencySynchronizer latencySynchronizer, PlayheadSeekHandler playheadSeekHandler) {
        return new LocalStartOffsetService(playbackState, playlistSources, playerScope2, seekable, liveWindowController, latencySynchronizer, playheadSeekHandler);
    }

    /**
     * Order must be playback state, playlist sources, scope, seekable, live window controller,
     * latency synchronizer, playhead seek handler; all parameters share one declared type, so a
     * swap compiles.
     */
    private ManagerFactory(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4, tf.f_2 lazy5, tf.f_2 lazy6, tf.f_2 lazy7) {
        this.playbackStateProvider = lazy;
        this.playlistSourcesProvider = lazy2;
        this.scopeProvider = lazy3;
        this.seekableProvider = lazy4;
        this.liveWindowControllerProvider = lazy5;
        this.latencySynchronizerProvider = lazy6;
        this.playheadSeekHandlerProvider = lazy7;
    }
}
