/*
 * A provider-backed factory for SourceTimeProvider. Each get fetches a playback state, the
 * playlist sources and the media player core from three providers and passes them, in that order,
 * to the static builder. That builder can also be called when the values are at hand.
 */
package com.bitmovin.player.core.live;

import com.bitmovin.player.core.exoplayer.MediaPlayerCore;
import com.bitmovin.player.core.source2.PlaylistSources;
import com.bitmovin.player.core.playback.PlaybackState;

public final class TrackSynchronizerFactory implements tf.c_2 {
    private final tf.f_2 networkProvider;
    private final tf.f_2 configProvider;
    private final tf.f_2 trackProvider;

    @Override
    public SourceTimeProvider get() {
        // The field names do not match the types they are cast to, so it is the cast order here
        // that fixes which provider feeds which argument.
        return create((PlaybackState) this.networkProvider.get(), (PlaylistSources) this.configProvider.get(), (MediaPlayerCore) this.trackProvider.get());
    }

    public static TrackSynchronizerFactory create(tf.f_2 networkProvider, tf.f_2 configProvider, tf.f_2 trackProvider) {
        return new TrackSynchronizerFactory(networkProvider, configProvider, trackProvider);
    }

    public static SourceTimeProvider create(PlaybackState playbackState, PlaylistSources playlistSources, MediaPlayerCore mediaPlayerCore) {
        return new SourceTimeProvider(playbackState, playlistSources, mediaPlayerCore);
    }

    private TrackSynchronizerFactory(tf.f_2 networkProvider, tf.f_2 configProvider, tf.f_2 trackProvider) {
        this.networkProvider = networkProvider;
        this.configProvider = configProvider;
        this.trackProvider = trackProvider;
    }
}
