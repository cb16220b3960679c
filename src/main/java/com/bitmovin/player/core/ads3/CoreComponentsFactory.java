/*
 * Assembles an AdReplaceContentDurationHandler from six providers covering playback state, events,
 * live time, the playback service, a duration policy and a duration calculator. create only stores
 * the providers. Each get reads all six in argument order, casts them and passes them to
 * newInstance, which builds a new handler every time.
 */
package com.bitmovin.player.core.ads3;

import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.live.LiveTimeSource;
import com.bitmovin.player.core.playback.PlaybackState;
import com.bitmovin.player.core.source2.PlaybackService;

public final class CoreComponentsFactory implements tf.c_2 {

    private final tf.f_2 playbackStateProvider;

    private final tf.f_2 eventSourceProvider;

    private final tf.f_2 liveTimeSourceProvider;

    private final tf.f_2 playbackServiceProvider;

    /**
     * Cast in get to DefaultReplaceContentDurationPolicy, the concrete class SchedulerProvider
     * builds afresh per request, so the provider must return that class or a subclass.
     */
    private final tf.f_2 policyProvider;

    /**
     * Cast to ReplaceContentDurationCalculator, the class AdPlaybackProvider creates; any other
     * type makes get throw ClassCastException.
     */
    private final tf.f_2 calculatorProvider;

    private CoreComponentsFactory(tf.f_2 playbackStateProvider, tf.f_2 eventSourceProvider, tf.f_2 liveTimeSourceProvider, tf.f_2 playbackServiceProvider, tf.f_2 policyProvider, tf.f_2 calculatorProvider) {
        this.playbackStateProvider = playbackStateProvider;
        this.eventSourceProvider = eventSourceProvider;
        this.liveTimeSourceProvider = liveTimeSourceProvider;
        this.playbackServiceProvider = playbackServiceProvider;
        this.policyProvider = policyProvider;
        this.calculatorProvider = calculatorProvider;
    }

    public static CoreComponentsFactory create(tf.f_2 playbackStateProvider, tf.f_2 eventSourceProvider, tf.f_2 liveTimeSourceProvider, tf.f_2 playbackServiceProvider, tf.f_2 policyProvider, tf.f_2 calculatorProvider) {
        return new CoreComponentsFactory(playbackStateProvider, eventSourceProvider, liveTimeSourceProvider, playbackServiceProvider, policyProvider, calculatorProvider);
    }

    @Override
    public AdReplaceContentDurationHandler get() {
        return newInstance((PlaybackState) playbackStateProvider.get(), (PlayerEventSource) eventSourceProvider.get(), (LiveTimeSource) liveTimeSourceProvider.get(), (PlaybackService) playbackServiceProvider.get(), (DefaultReplaceContentDurationPolicy) policyProvider.get(), (ReplaceContentDurationCalculator) calculatorProvider.get());
    }

    /**
     * Static entry for callers that already hold the six dependencies; it forwards them unchanged
     * and in order.
     */
    public static AdReplaceContentDurationHandler newInstance(PlaybackState playbackState, PlayerEventSource playerEventSource, LiveTimeSource liveTimeSource, PlaybackService playbackService, DefaultReplaceContentDurationPolicy policy, ReplaceContentDurationCalculator calculator) {
        return new AdReplaceContentDurationHandler(playbackState, playerEventSource, liveTimeSource, playbackService, policy, calculator);
    }
}
