/*
 * Builds CoroutineDataLoader objects bound to a SessionScope. get() resolves the one stored
 * holder, casts it to SessionScope and constructs a fresh loader each time it is called.
 */
package com.bitmovin.player.core.source2;

import com.bitmovin.player.core.scope.SessionScope;

public final class FetchXmlContinuation implements tf.c_2 {
    public static FetchXmlContinuation create(tf.f_2 lazy) {
        return new FetchXmlContinuation(lazy);
    }

    public static CoroutineDataLoader create(SessionScope sessionScope) {
        return new CoroutineDataLoader(sessionScope);
    }

    @Override
    public CoroutineDataLoader get() {
        return create((SessionScope) this.sessionScope.get());
    }

    private final tf.f_2 sessionScope;

    private FetchXmlContinuation(tf.f_2 sessionScope) {
        this.sessionScope = sessionScope;
    }
}
