/*
 * Singleton, created lazily through its nested holder class, whose get returns a new
 * ReplaceContentDurationCalculator on every call rather than a shared one.
 */
package com.bitmovin.player.core.ads3;

public final class AdPlaybackProvider implements tf.c_2 {

    public abstract static class Holder {
        static final AdPlaybackProvider INSTANCE = new AdPlaybackProvider();
    }

    public static AdPlaybackProvider getInstance() {
        return Holder.INSTANCE;
    }

    public static ReplaceContentDurationCalculator createPlayback() {
        return new ReplaceContentDurationCalculator();
    }

    @Override
    public ReplaceContentDurationCalculator get() {
        return createPlayback();
    }
}
