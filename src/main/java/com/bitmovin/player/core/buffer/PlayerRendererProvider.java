/*
 * Creates a BufferSettingsProcessor from a PlayerScope2, a PlaybackState, a BufferingLoadControl
 * and a PlaybackThreadHolder. Each get() call fetches all four from held tf.f_2 objects and
 * constructs a new processor, so whether these dependencies are shared depends only on what the
 * held objects return.
 */
package com.bitmovin.player.core.buffer;

import com.bitmovin.player.core.exoplayer.BufferingLoadControl;
import com.bitmovin.player.core.playback.PlaybackState;
import com.bitmovin.player.core.scope.PlayerScope2;
import com.bitmovin.player.core.scope.PlaybackThreadHolder;

public final class PlayerRendererProvider implements tf.c_2 {
    private final tf.f_2 bufferProvider;
    private final tf.f_2 eventProvider;
    private final tf.f_2 playerProvider;
    private final tf.f_2 trackProvider;

    @Override
    public BufferSettingsProcessor get() {
        // playerProvider gives the PlayerScope2, bufferProvider the PlaybackState, trackProvider
        // the BufferingLoadControl and eventProvider the PlaybackThreadHolder.
        return newInstance((PlayerScope2) this.playerProvider.get(), (PlaybackState) this.bufferProvider.get(), (BufferingLoadControl) this.trackProvider.get(), (PlaybackThreadHolder) this.eventProvider.get());
    }

    public static PlayerRendererProvider create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4) {
        return new PlayerRendererProvider(lazy, lazy2, lazy3, lazy4);
    }

    public static BufferSettingsProcessor newInstance(PlayerScope2 playerScope2, PlaybackState playbackState, BufferingLoadControl bufferingLoadControl, PlaybackThreadHolder playbackThreadHolder) {
        return new BufferSettingsProcessor(playerScope2, playbackState, bufferingLoadControl, playbackThreadHolder);
    }

    /**
     * Storage is positional: the first to fourth objects passed to create go into playerProvider,
     * bufferProvider, trackProvider and eventProvider.
     */
    private PlayerRendererProvider(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4) {
        this.playerProvider = lazy;
        this.bufferProvider = lazy2;
        this.trackProvider = lazy3;
        this.eventProvider = lazy4;
    }
}
