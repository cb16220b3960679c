/*
 * Supplies SubtitleSourceFactoryProvider objects that need no dependencies. One shared
 * TrackProvider lives in a holder class that Java initializes on the first getInstance call, while
 * get() returns a fresh product each time.
 */
package com.bitmovin.player.core.datasource;

public final class TrackProvider implements tf.c_2 {

    public abstract static class InstanceHolder {
        static final TrackProvider INSTANCE = new TrackProvider();
    }

    public static SubtitleSourceFactoryProvider create() {
        return new SubtitleSourceFactoryProvider();
    }

    public static TrackProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public SubtitleSourceFactoryProvider get() {
        return create();
    }
}
