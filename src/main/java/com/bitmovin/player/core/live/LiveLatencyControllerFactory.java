/*
 * A provider-backed factory for PlaybackTimeReporter. get pulls a scope, a playback state and two
 * LiveTimeSource values from its four providers and hands them to the static builder in that
 * order.
 */
package com.bitmovin.player.core.live;

import com.bitmovin.player.core.scope.PlayerScope2;
import com.bitmovin.player.core.playback.PlaybackState;

public final class LiveLatencyControllerFactory implements tf.c_2 {
    private final tf.f_2 sessionProvider;
    private final tf.f_2 networkProvider;
    private final tf.f_2 timeSourceProvider;
    private final tf.f_2 clockProvider;

    @Override
    public PlaybackTimeReporter get() {
        // Both the third and the fourth argument are LiveTimeSource values from separate
        // providers. Their order decides which one the reporter gets as the time source and which
        // as the clock.
        return create((PlayerScope2) this.sessionProvider.get(), (PlaybackState) this.networkProvider.get(), (LiveTimeSource) this.timeSourceProvider.get(), (LiveTimeSource) this.clockProvider.get());
    }

    public static LiveLatencyControllerFactory create(tf.f_2 sessionProvider, tf.f_2 networkProvider, tf.f_2 timeSourceProvider, tf.f_2 clockProvider) {
        return new LiveLatencyControllerFactory(sessionProvider, networkProvider, timeSourceProvider, clockProvider);
    }

    public static PlaybackTimeReporter create(PlayerScope2 playerScope, PlaybackState playbackState, LiveTimeSource timeSource, LiveTimeSource clock) {
        return new PlaybackTimeReporter(playerScope, playbackState, timeSource, clock);
    }

    private LiveLatencyControllerFactory(tf.f_2 sessionProvider, tf.f_2 networkProvider, tf.f_2 timeSourceProvider, tf.f_2 clockProvider) {
        this.sessionProvider = sessionProvider;
        this.networkProvider = networkProvider;
        this.timeSourceProvider = timeSourceProvider;
        this.clockProvider = clockProvider;
    }
}
