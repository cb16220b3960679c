/*
 * Hands out new StateStore objects through one shared StateProvider, created by JVM class
 * initialization the first time InstanceHolder is touched.
 */
package com.bitmovin.player.core.playback;

public final class StateProvider implements tf.c_2 {

    public abstract static class InstanceHolder {
        static final StateProvider INSTANCE = new StateProvider();
    }

    public static StateProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static StateStore create() {
        return new StateStore();
    }

    @Override
    public StateStore get() {
        return create();
    }
}
