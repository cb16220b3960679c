/*
 * Produces an AnalyticsEventBridge on each get() by reading its three suppliers, casting the
 * values to PlaybackState, SourceProvider and MediaPlayerCore in that order, and passing them to
 * the value-taking create overload. Every call builds a new bridge. The supplier-taking create
 * only stores the suppliers, and a supplier of the wrong type fails with ClassCastException inside
 * get().
 */
package com.bitmovin.player.core.source;

import com.bitmovin.player.core.exoplayer.MediaPlayerCore;
import com.bitmovin.player.core.playback.PlaybackState;
import com.bitmovin.player.core.source2.SourceProvider;

public final class ServiceFactory implements tf.c_2 {
    private final tf.f_2 configProvider;
    private final tf.f_2 trackProvider;
    private final tf.f_2 sourceProvider;

    private ServiceFactory(final tf.f_2 configProvider, final tf.f_2 trackProvider, final tf.f_2 sourceProvider) {
        this.configProvider = configProvider;
        this.trackProvider = trackProvider;
        this.sourceProvider = sourceProvider;
    }

    @Override
    public AnalyticsEventBridge get() {
        return create((PlaybackState) this.configProvider.get(), (SourceProvider) this.trackProvider.get(), (MediaPlayerCore) this.sourceProvider.get());
    }

    public static ServiceFactory create(final tf.f_2 configProvider, final tf.f_2 trackProvider, final tf.f_2 sourceProvider) {
        return new ServiceFactory(configProvider, trackProvider, sourceProvider);
    }

    public static AnalyticsEventBridge create(final PlaybackState config, final SourceProvider tracks, final MediaPlayerCore player) {
        return new AnalyticsEventBridge(config, tracks, player);
    }
}
