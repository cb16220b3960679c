/*
 * Hands out a new DefaultTrackLabelProvider on each call; only the provider itself is one shared
 * instance.
 */
package com.bitmovin.player.core.quality;

public final class SingletonProvider implements tf.c_2 {

    /**
     * INSTANCE is created when the JVM initializes InstanceHolder, which happens on the first
     * getInstance call.
     */
    public abstract static class InstanceHolder {
        static final SingletonProvider INSTANCE = new SingletonProvider();
    }

    public static SingletonProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static DefaultTrackLabelProvider createInstance() {
        return new DefaultTrackLabelProvider();
    }

    @Override
    public DefaultTrackLabelProvider get() {
        return createInstance();
    }
}
