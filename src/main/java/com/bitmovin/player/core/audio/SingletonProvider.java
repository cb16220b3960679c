/*
 * Keeps one shared provider instance but hands out a new TrackGroupIdMap on every get() call.
 */
package com.bitmovin.player.core.audio;

import tf.c_2;

public final class SingletonProvider implements c_2 {

    /**
     * The holder class is initialized on first access, so the JVM creates INSTANCE lazily and
     * exactly once.
     */
    public abstract static class InstanceHolder {
        static final SingletonProvider INSTANCE = new SingletonProvider();
    }

    public static SingletonProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static TrackGroupIdMap newInstance() {
        return new TrackGroupIdMap();
    }

    @Override
    public TrackGroupIdMap get() {
        return newInstance();
    }
}
