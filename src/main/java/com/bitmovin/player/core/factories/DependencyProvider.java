/*
 * Singleton Dagger factory whose get returns the value from ProviderFactory.Companion.create;
 * Dagger's checkNotNullFromProvides throws NullPointerException if that value is null instead of
 * returning it.
 */
package com.bitmovin.player.core.factories;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DependencyProvider implements Factory {

    public abstract static class SingletonHolder {
        static final DependencyProvider instance = new DependencyProvider();
    }

    public static DependencyProvider getInstance() {
        return SingletonHolder.instance;
    }

    public static b8.j_2 provideService() {
        return (b8.j_2) Preconditions.checkNotNullFromProvides(ProviderFactory.Companion.create());
    }

    @Override
    public b8.j_2 get() {
        return provideService();
    }
}
