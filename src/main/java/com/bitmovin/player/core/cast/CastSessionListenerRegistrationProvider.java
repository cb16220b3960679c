/*
 * Pairs the la.c_2 cast context with a CastSessionListener in a new
 * CastSessionListenerRegistration on each get().
 */
package com.bitmovin.player.core.cast;

public final class CastSessionListenerRegistrationProvider implements tf.c_2 {
    private final tf.f_2 castContext;
    private final tf.f_2 sessionListener;

    public static CastSessionListenerRegistrationProvider create(tf.f_2 lazy, tf.f_2 lazy2) {
        return new CastSessionListenerRegistrationProvider(lazy, lazy2);
    }

    public static CastSessionListenerRegistration newInstance(la.c_2 castContext, CastSessionListener castSessionListener) {
        return new CastSessionListenerRegistration(castContext, castSessionListener);
    }

    /**
     * lazy supplies castContext and lazy2 supplies sessionListener; create passes them in that
     * order.
     */
    private CastSessionListenerRegistrationProvider(tf.f_2 lazy, tf.f_2 lazy2) {
        this.castContext = lazy;
        this.sessionListener = lazy2;
    }

    @Override
    public CastSessionListenerRegistration get() {
        // Each call makes a new registration from freshly read values, and this provider keeps
        // none of them.
        return newInstance((la.c_2) this.castContext.get(), (CastSessionListener) this.sessionListener.get());
    }
}
