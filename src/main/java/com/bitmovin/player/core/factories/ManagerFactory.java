/*
 * Shared, argument-free factory whose get() returns whatever
 * AdConfigFactory.Companion.createAdContainer yields on each call; this class keeps no
 * AdContainer.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.core.ads2.AdContainer;

public final class ManagerFactory implements tf.Factory {

    /**
     * INSTANCE is built when this holder class is first initialized, on the first create() call.
     */
    public static abstract class ManagerHolder {
        static final ManagerFactory INSTANCE = new ManagerFactory();
    }

    public static ManagerFactory create() {
        return ManagerHolder.INSTANCE;
    }

    public static AdContainer provideManager() {
        return (AdContainer) tf.Preconditions.checkNotNullFromProvides(AdConfigFactory.Companion.createAdContainer());
    }

    @Override
    public AdContainer get() {
        return provideManager();
    }
}
