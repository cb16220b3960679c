/*
 * Creates a new LiveOffsetProvider2 on each get() from the MediaPlayerCore that the wrapped f_2
 * supplies. createInstance does the same construction directly, and the private constructor leaves
 * create as the public entry point.
 */
package com.bitmovin.player.core.live;

import com.bitmovin.player.core.exoplayer.MediaPlayerCore;

import tf.c_2;
import tf.f_2;

public final class EventListenerProvider implements c_2 {
    private final f_2 provider;

    @Override
    public LiveOffsetProvider2 get() {
        return createInstance((MediaPlayerCore) this.provider.get());
    }

    public static EventListenerProvider create(f_2 provider) {
        return new EventListenerProvider(provider);
    }

    public static LiveOffsetProvider2 createInstance(MediaPlayerCore mediaPlayerCore) {
        return new LiveOffsetProvider2(mediaPlayerCore);
    }

    private EventListenerProvider(f_2 provider) {
        this.provider = provider;
    }
}
