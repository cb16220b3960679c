package com.bitmovin.player.core.factories;

import com.bitmovin.player.base.internal.util.BitmovinCoroutineScope;

/**
 * Only the factory is a singleton. Its get() calls createRootScope again on every call,
 * without reusing a scope.
 */
public final class CoroutineScopeFactory implements tf.Factory {

    public static abstract class CoroutineScopeHolder {
        static final CoroutineScopeFactory INSTANCE = new CoroutineScopeFactory();
    }

    public static CoroutineScopeFactory create() {
        return CoroutineScopeHolder.INSTANCE;
    }

    public static BitmovinCoroutineScope provideCoroutineScope() {
        return (BitmovinCoroutineScope) tf.Preconditions.checkNotNullFromProvides(CoreServicesFactory.Companion.createRootScope());
    }

    @Override
    public BitmovinCoroutineScope get() {
        return provideCoroutineScope();
    }
}
