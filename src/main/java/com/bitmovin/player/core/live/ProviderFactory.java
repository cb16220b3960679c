/*
 * Builds a new SourceTimelineListener on each get() from a source id, a media state, an event
 * source and a MediaPlayerCore, each fetched from its own f_2 at call time.
 */
package com.bitmovin.player.core.live;

import com.bitmovin.player.core.events.EventSource;
import com.bitmovin.player.core.exoplayer.MediaPlayerCore;
import com.bitmovin.player.core.playback.MediaState;

import tf.c_2;
import tf.f_2;

public final class ProviderFactory implements c_2 {
    /**
     * Its value is cast to String, so this supplier must yield the source id text and not a source
     * object.
     */
    private final f_2 sourceIdProvider;

    private final f_2 mediaStateProvider;

    private final f_2 eventSourceProvider;

    private final f_2 mediaPlayerCoreProvider;

    @Override
    public SourceTimelineListener get() {
        return createInstance((String) this.sourceIdProvider.get(), (MediaState) this.mediaStateProvider.get(),
                (EventSource) this.eventSourceProvider.get(), (MediaPlayerCore) this.mediaPlayerCoreProvider.get());
    }

    /**
     * Order is id, media state, events, core, matching createInstance and the constructor. Every
     * argument is typed f_2, so swaps are not caught at compile time.
     */
    public static ProviderFactory create(f_2 sourceIdProvider, f_2 mediaStateProvider,
            f_2 eventSourceProvider, f_2 mediaPlayerCoreProvider) {
        return new ProviderFactory(sourceIdProvider, mediaStateProvider, eventSourceProvider, mediaPlayerCoreProvider);
    }

    public static SourceTimelineListener createInstance(String sourceId, MediaState mediaState,
            EventSource eventSource, MediaPlayerCore mediaPlayerCore) {
        return new SourceTimelineListener(sourceId, mediaState, eventSource, mediaPlayerCore);
    }

    private ProviderFactory(f_2 sourceIdProvider, f_2 mediaStateProvider,
            f_2 eventSourceProvider, f_2 mediaPlayerCoreProvider) {
        this.sourceIdProvider = sourceIdProvider;
        this.mediaStateProvider = mediaStateProvider;
        this.eventSourceProvider = eventSourceProvider;
        this.mediaPlayerCoreProvider = mediaPlayerCoreProvider;
    }
}
