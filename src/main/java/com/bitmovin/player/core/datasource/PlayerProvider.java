/*
 * Supplies MediaSourceProvider objects, assembling thirteen dependencies from stored suppliers.
 * These include the key, player config, handler, playlist sources, media source manager,
 * factories, track selector, quality listener, retry policy, media state and player core. The
 * constructor is private, so instances come from create, which takes the suppliers in the same
 * order as the constructor, just as newInstance takes the resolved values. Every get() call
 * resolves all thirteen suppliers again and returns a new MediaSourceProvider; this class caches
 * nothing.
 */
package com.bitmovin.player.core.datasource;

import android.os.Handler;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.core.exoplayer.LoadErrorRetryPolicy;
import com.bitmovin.player.core.exoplayer.MediaPlayerCore;
import com.bitmovin.player.core.playback.MediaState;
import com.bitmovin.player.core.quality.DownloadQualityListener;
import com.bitmovin.player.core.source.MediaSourceManager;
import com.bitmovin.player.core.source2.PlaylistSources;

public final class PlayerProvider implements tf.c_2 {
    private final tf.f_2 analyticsProvider;
    private final tf.f_2 configProvider;
    private final tf.f_2 drmProvider;
    private final tf.f_2 eventProvider;
    private final tf.f_2 handlerProvider;
    private final tf.f_2 keyProvider;
    private final tf.f_2 loaderProvider;
    private final tf.f_2 mediaSourceFactoryProvider;
    private final tf.f_2 playbackProvider;
    private final tf.f_2 rendererProvider;
    private final tf.f_2 sourceFactoryProvider;
    private final tf.f_2 subtitleProvider;
    private final tf.f_2 trackSelectorProvider;

    public static PlayerProvider create(tf.f_2 keyProvider, tf.f_2 configProvider, tf.f_2 handlerProvider, tf.f_2 loaderProvider, tf.f_2 drmProvider, tf.f_2 mediaSourceFactoryProvider, tf.f_2 sourceFactoryProvider, tf.f_2 trackSelectorProvider, tf.f_2 rendererProvider, tf.f_2 eventProvider, tf.f_2 subtitleProvider, tf.f_2 playbackProvider, tf.f_2 analyticsProvider) {
        return new PlayerProvider(keyProvider, configProvider, handlerProvider, loaderProvider, drmProvider, mediaSourceFactoryProvider, sourceFactoryProvider, trackSelectorProvider, rendererProvider, eventProvider, subtitleProvider, playbackProvider, analyticsProvider);
    }

    /**
     * Builds the provider straight from resolved values, skipping the suppliers, for callers that
     * already hold them.
     */
    public static MediaSourceProvider newInstance(String key, PlayerConfig playerConfig, Handler handler, PlaylistSources playlistSources, MediaSourceManager mediaSourceManager, EventFactory eventFactory, MediaSourceFactories mediaSourceFactories, TrackSelector trackSelector, DownloadQualityListener downloadQualityListener, LoadErrorRetryPolicy loadErrorRetryPolicy, S7.r_2 sourceComponent, MediaState mediaState, MediaPlayerCore mediaPlayerCore) {
        return new MediaSourceProvider(key, playerConfig, handler, playlistSources, mediaSourceManager, eventFactory, mediaSourceFactories, trackSelector, downloadQualityListener, loadErrorRetryPolicy, sourceComponent, mediaState, mediaPlayerCore);
    }

    private PlayerProvider(tf.f_2 keyProvider, tf.f_2 configProvider, tf.f_2 handlerProvider, tf.f_2 loaderProvider, tf.f_2 drmProvider, tf.f_2 mediaSourceFactoryProvider, tf.f_2 sourceFactoryProvider, tf.f_2 trackSelectorProvider, tf.f_2 rendererProvider, tf.f_2 eventProvider, tf.f_2 subtitleProvider, tf.f_2 playbackProvider, tf.f_2 analyticsProvider) {
        this.keyProvider = keyProvider;
        this.configProvider = configProvider;
        this.handlerProvider = handlerProvider;
        this.loaderProvider = loaderProvider;
        this.drmProvider = drmProvider;
        this.mediaSourceFactoryProvider = mediaSourceFactoryProvider;
        this.sourceFactoryProvider = sourceFactoryProvider;
        this.trackSelectorProvider = trackSelectorProvider;
        this.rendererProvider = rendererProvider;
        this.eventProvider = eventProvider;
        this.subtitleProvider = subtitleProvider;
        this.playbackProvider = playbackProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public MediaSourceProvider get() {
        // The binding is by position, not by field name: loaderProvider gives PlaylistSources,
        // drmProvider the MediaSourceManager, mediaSourceFactoryProvider the EventFactory,
        // sourceFactoryProvider the MediaSourceFactories, rendererProvider the
        // DownloadQualityListener, eventProvider the LoadErrorRetryPolicy, subtitleProvider the
        // S7.r_2 component, playbackProvider the MediaState and analyticsProvider the
        // MediaPlayerCore. Reordering create's arguments therefore swaps dependencies, which shows
        // up as a ClassCastException here.
        return newInstance((String) this.keyProvider.get(), (PlayerConfig) this.configProvider.get(), (Handler) this.handlerProvider.get(), (PlaylistSources) this.loaderProvider.get(), (MediaSourceManager) this.drmProvider.get(), (EventFactory) this.mediaSourceFactoryProvider.get(), (MediaSourceFactories) this.sourceFactoryProvider.get(), (TrackSelector) this.trackSelectorProvider.get(), (DownloadQualityListener) this.rendererProvider.get(), (LoadErrorRetryPolicy) this.eventProvider.get(), (S7.r_2) this.subtitleProvider.get(), (MediaState) this.playbackProvider.get(), (MediaPlayerCore) this.analyticsProvider.get());
    }
}
