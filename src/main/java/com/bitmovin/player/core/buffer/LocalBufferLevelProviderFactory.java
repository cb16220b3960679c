/*
 * Creates a LocalBufferLevelProvider from a String, a MediaState and a BufferingLoadControl. Each
 * is fetched through get() on a held tf.f_2 object whenever get() runs, so every call yields a new
 * provider.
 */
package com.bitmovin.player.core.buffer;

import com.bitmovin.player.core.exoplayer.BufferingLoadControl;
import com.bitmovin.player.core.playback.MediaState;

public final class LocalBufferLevelProviderFactory implements tf.c_2 {
    private final tf.f_2 config;
    private final tf.f_2 id;
    private final tf.f_2 provider;

    @Override
    public LocalBufferLevelProvider get() {
        // id feeds the String, config the MediaState and provider the BufferingLoadControl; create
        // and the constructor take them in that same order.
        return newInstance((String) this.id.get(), (MediaState) this.config.get(), (BufferingLoadControl) this.provider.get());
    }

    public static LocalBufferLevelProviderFactory create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3) {
        return new LocalBufferLevelProviderFactory(lazy, lazy2, lazy3);
    }

    public static LocalBufferLevelProvider newInstance(String str, MediaState mediaState, BufferingLoadControl bufferingLoadControl) {
        return new LocalBufferLevelProvider(str, mediaState, bufferingLoadControl);
    }

    private LocalBufferLevelProviderFactory(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3) {
        this.id = lazy;
        this.config = lazy2;
        this.provider = lazy3;
    }
}
