/*
 * Builds DashThumbnailResolver objects around the ThumbnailResolver read from the single stored
 * source.
 */
package com.bitmovin.player.core.session;

import com.bitmovin.player.core.thumbnail.ThumbnailResolver;

public final class SessionFactory implements tf.c_2 {

    private final tf.f_2 thumbnailResolverProvider;

    /**
     * Returns a new resolver on every call, wrapping whatever the source yields at that moment; a
     * wrong type throws ClassCastException.
     */
    @Override
    public DashThumbnailResolver get() {
        return newInstance((ThumbnailResolver) thumbnailResolverProvider.get());
    }

    public static SessionFactory create(tf.f_2 tfLazy) {
        return new SessionFactory(tfLazy);
    }

    public static DashThumbnailResolver newInstance(ThumbnailResolver thumbnailResolver) {
        return new DashThumbnailResolver(thumbnailResolver);
    }

    private SessionFactory(tf.f_2 tfLazy) {
        this.thumbnailResolverProvider = tfLazy;
    }
}
