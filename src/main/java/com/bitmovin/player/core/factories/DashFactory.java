package com.bitmovin.player.core.factories;

import com.bitmovin.media3.exoplayer.dash.a_2;

/**
 * Holder-based singleton factory; get() is not cached and calls createDashFactory on every call.
 */
public final class DashFactory implements tf.Factory {

    public static abstract class DashHolder {
        static final DashFactory INSTANCE = new DashFactory();
    }

    public static DashFactory create() {
        return DashHolder.INSTANCE;
    }

    public static a_2 provideDash() {
        return (a_2) tf.Preconditions.checkNotNullFromProvides(DashComponentFactory.Companion.createDashFactory());
    }

    @Override
    public a_2 get() {
        return provideDash();
    }
}
