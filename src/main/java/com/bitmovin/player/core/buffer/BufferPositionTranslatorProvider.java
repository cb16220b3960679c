/*
 * Creates a DefaultBufferPositionTranslator from a String, a MediaState and a
 * CompositeLoaderFactory. All three are fetched through get() on held tf.f_2 objects at each call,
 * so every get() returns a new translator.
 */
package com.bitmovin.player.core.buffer;

import com.bitmovin.player.core.playback.MediaState;
import com.bitmovin.player.core.source.CompositeLoaderFactory;

public final class BufferPositionTranslatorProvider implements tf.c_2 {
    private final tf.f_2 config;
    private final tf.f_2 id;
    private final tf.f_2 options;

    @Override
    public DefaultBufferPositionTranslator get() {
        // id supplies the String, config the MediaState and options the CompositeLoaderFactory,
        // matching the order in which create and the constructor receive them.
        return newInstance((String) this.id.get(), (MediaState) this.config.get(), (CompositeLoaderFactory) this.options.get());
    }

    public static BufferPositionTranslatorProvider create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3) {
        return new BufferPositionTranslatorProvider(lazy, lazy2, lazy3);
    }

    public static DefaultBufferPositionTranslator newInstance(String str, MediaState mediaState, CompositeLoaderFactory compositeLoaderFactory) {
        return new DefaultBufferPositionTranslator(str, mediaState, compositeLoaderFactory);
    }

    private BufferPositionTranslatorProvider(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3) {
        this.id = lazy;
        this.config = lazy2;
        this.options = lazy3;
    }
}
