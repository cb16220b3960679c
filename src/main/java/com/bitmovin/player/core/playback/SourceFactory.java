/*
 * Builds a SourceState from one String, read from the stored source on each get call or passed
 * straight to newInstance.
 */
package com.bitmovin.player.core.playback;

public final class SourceFactory implements tf.c_2 {

    private final tf.f_2 sourceIdProvider;

    @Override
    public SourceState get() {
        return newInstance((String) sourceIdProvider.get());
    }

    public static SourceFactory create(tf.f_2 lazy) {
        return new SourceFactory(lazy);
    }

    public static SourceState newInstance(String str) {
        return new SourceState(str);
    }

    private SourceFactory(tf.f_2 lazy) {
        this.sourceIdProvider = lazy;
    }
}
