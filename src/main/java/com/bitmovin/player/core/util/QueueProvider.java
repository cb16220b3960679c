/*
 * Dagger factory that returns a new event queue on each get. It works through a single factory
 * instance, created when its holder class first loads.
 */
package com.bitmovin.player.core.util;

import dagger.internal.Factory;

public final class QueueProvider implements Factory {

    public abstract static class QueueProviderHolder {

        static final QueueProvider INSTANCE = new QueueProvider();
    }

    public static QueueProvider getInstance() {
        return QueueProviderHolder.INSTANCE;
    }

    public static EventQueue newQueue() {
        return new EventQueue();
    }

    @Override
    public EventQueue get() {
        return newQueue();
    }
}
