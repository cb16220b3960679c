/*
 * Supplies DefaultMediaDrmFactory instances through c_2. The shared provider is created only when
 * the holder class is first used, yet each get or createManager call returns a new factory.
 */
package com.bitmovin.player.core.drm4;

import tf.c_2;

final public class DrmManagerProvider implements c_2 {

    public abstract static class SingletonHolder {

        static final DrmManagerProvider INSTANCE = new DrmManagerProvider();
    }

    public static DrmManagerProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static DefaultMediaDrmFactory createManager() {
        return new DefaultMediaDrmFactory();
    }

    @Override
    public DefaultMediaDrmFactory get() {
        return createManager();
    }
}
