/*
 * Creates a SourceTrackListener from a String, a MediaState, a MediaTrackTranslator and a
 * MediaPlayerCore. Each get() call fetches all four from held tf.f_2 objects and builds a new
 * listener.
 */
package com.bitmovin.player.core.quality;

import com.bitmovin.player.core.exoplayer.MediaPlayerCore;
import com.bitmovin.player.core.playback.MediaState;

public final class SourceDataProvider implements tf.c_2 {
    private final tf.f_2 config;
    private final tf.f_2 id;
    private final tf.f_2 sourceProvider;
    private final tf.f_2 statsProvider;

    @Override
    public SourceTrackListener get() {
        // id gives the String, config the MediaState, sourceProvider the MediaTrackTranslator and
        // statsProvider the MediaPlayerCore; these positions match the argument order of create.
        return newInstance((String) this.id.get(), (MediaState) this.config.get(), (MediaTrackTranslator) this.sourceProvider.get(), (MediaPlayerCore) this.statsProvider.get());
    }

    public static SourceDataProvider create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4) {
        return new SourceDataProvider(lazy, lazy2, lazy3, lazy4);
    }

    public static SourceTrackListener newInstance(String str, MediaState mediaState, MediaTrackTranslator mediaTrackTranslator, MediaPlayerCore mediaPlayerCore) {
        return new SourceTrackListener(str, mediaState, mediaTrackTranslator, mediaPlayerCore);
    }

    private SourceDataProvider(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4) {
        this.id = lazy;
        this.config = lazy2;
        this.sourceProvider = lazy3;
        this.statsProvider = lazy4;
    }
}
