/*
 * Produces VolumeController objects from a scope, a playback state and an AdPlaybackManager,
 * building a new one on each get(). The imported PlaybackState is the one in core.playback, not
 * the ads interface of the same name.
 */
package com.bitmovin.player.core.ads2;

import com.bitmovin.player.core.playback.PlaybackState;
import com.bitmovin.player.core.scope.PlayerScope2;

public final class AdManagerProvider implements tf.c_2 {
    private final tf.f_2 adPlaybackManager;
    private final tf.f_2 playbackState;
    private final tf.f_2 scope;

    /**
     * The mapping is lazy to scope, lazy2 to playbackState and lazy3 to adPlaybackManager, which
     * matches createInstance.
     */
    private AdManagerProvider(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3) {
        this.scope = lazy;
        this.playbackState = lazy2;
        this.adPlaybackManager = lazy3;
    }

    public static AdManagerProvider create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3) {
        return new AdManagerProvider(lazy, lazy2, lazy3);
    }

    public static VolumeController createInstance(PlayerScope2 playerScope2, PlaybackState playbackState2, AdPlaybackManager adPlaybackManager2) {
        return new VolumeController(playerScope2, playbackState2, adPlaybackManager2);
    }

    @Override
    public VolumeController get() {
        return createInstance((PlayerScope2) this.scope.get(), (PlaybackState) this.playbackState.get(), (AdPlaybackManager) this.adPlaybackManager.get());
    }
}
