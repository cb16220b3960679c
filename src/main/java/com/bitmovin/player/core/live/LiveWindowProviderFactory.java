/*
 * A provider-backed factory for SourceDurationTracker. get fetches a context scope, a media state
 * and an event source from its three providers on every call and builds a new tracker from them
 * through the static builder, which can also be called directly.
 */
package com.bitmovin.player.core.live;

import com.bitmovin.player.core.events.EventSource;
import com.bitmovin.player.core.scope.ContextScope;
import com.bitmovin.player.core.playback.MediaState;

public final class LiveWindowProviderFactory implements tf.c_2 {
    private final tf.f_2 sessionProvider;
    private final tf.f_2 playerProvider;
    private final tf.f_2 eventProvider;

    @Override
    public SourceDurationTracker get() {
        // The three values are fetched in this order and passed to the constructor in the same
        // order. A provider holding the wrong type makes the cast fail here.
        return create((ContextScope) this.sessionProvider.get(), (MediaState) this.playerProvider.get(), (EventSource) this.eventProvider.get());
    }

    public static LiveWindowProviderFactory create(tf.f_2 sessionProvider, tf.f_2 playerProvider, tf.f_2 eventProvider) {
        return new LiveWindowProviderFactory(sessionProvider, playerProvider, eventProvider);
    }

    public static SourceDurationTracker create(ContextScope contextScope, MediaState mediaState, EventSource eventSource) {
        return new SourceDurationTracker(contextScope, mediaState, eventSource);
    }

    private LiveWindowProviderFactory(tf.f_2 sessionProvider, tf.f_2 playerProvider, tf.f_2 eventProvider) {
        this.sessionProvider = sessionProvider;
        this.playerProvider = playerProvider;
        this.eventProvider = eventProvider;
    }
}
