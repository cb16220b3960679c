/*
 * A factory whose get() returns a new AdEventChannel on every call; the factory itself is a
 * singleton created lazily in a nested holder class.
 */
package com.bitmovin.player.core.ads.events;

import tf.Factory;

public final class EventListenerProvider implements Factory {

    public abstract static class Holder {
        /**
         * Created the first time Holder is touched, which the JVM does exactly once and
         * thread-safely.
         */
        static final EventListenerProvider INSTANCE = new EventListenerProvider();
    }

    public static EventListenerProvider getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public AdEventChannel get() {
        return create();
    }

    public static AdEventChannel create() {
        return new AdEventChannel();
    }
}
