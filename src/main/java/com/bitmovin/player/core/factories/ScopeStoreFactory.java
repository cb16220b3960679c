/*
 * Wraps a BitmovinCoroutineScope into a SessionScope. get() resolves the scope from its provider
 * and calls CoreServicesFactory.Companion.createSessionScope through provideScopeStore.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.base.internal.util.BitmovinCoroutineScope;
import com.bitmovin.player.core.scope.SessionScope;

public final class ScopeStoreFactory implements tf.Factory {
    private final tf.Provider provider;

    @Override
    public SessionScope get() {
        // Which BitmovinCoroutineScope the SessionScope is built on depends on the provider passed
        // to create. This class resolves the scope anew on each call.
        return provideScopeStore((BitmovinCoroutineScope) this.provider.get());
    }

    public static ScopeStoreFactory create(tf.Provider lazy) {
        return new ScopeStoreFactory(lazy);
    }

    public static SessionScope provideScopeStore(BitmovinCoroutineScope bitmovinCoroutineScope) {
        return (SessionScope) tf.Preconditions.checkNotNullFromProvides(CoreServicesFactory.Companion.createSessionScope(bitmovinCoroutineScope));
    }

    private ScopeStoreFactory(tf.Provider lazy) {
        this.provider = lazy;
    }
}
