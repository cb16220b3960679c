/*
 * Creates an AudioTrackSelectionHandler from a String, a MediaState and a FormatMapper. These are
 * fetched from three held tf.f_2 objects on every get() call, which returns a new handler each
 * time.
 */
package com.bitmovin.player.core.quality;

import com.bitmovin.player.core.audio.FormatMapper;
import com.bitmovin.player.core.playback.MediaState;

public final class AudioTrackSelectionHandlerProvider implements tf.c_2 {
    private final tf.f_2 config;
    private final tf.f_2 id;
    private final tf.f_2 provider;

    @Override
    public AudioTrackSelectionHandler get() {
        // id supplies the String, config the MediaState and provider the FormatMapper, matching
        // the positional order used by create.
        return newInstance((String) this.id.get(), (MediaState) this.config.get(), (FormatMapper) this.provider.get());
    }

    public static AudioTrackSelectionHandlerProvider create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3) {
        return new AudioTrackSelectionHandlerProvider(lazy, lazy2, lazy3);
    }

    public static AudioTrackSelectionHandler newInstance(String str, MediaState mediaState, FormatMapper formatMapper) {
        return new AudioTrackSelectionHandler(str, mediaState, formatMapper);
    }

    private AudioTrackSelectionHandlerProvider(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3) {
        this.id = lazy;
        this.config = lazy2;
        this.provider = lazy3;
    }
}
