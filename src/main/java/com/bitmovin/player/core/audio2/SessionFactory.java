/*
 * Builds AudioQualityTracker instances from three stored providers: get resolves and casts each
 * one, and newInstance calls the constructor.
 */
package com.bitmovin.player.core.audio2;

import com.bitmovin.player.core.playback.MediaState;
import com.bitmovin.player.core.scope.ContextScope;

public final class SessionFactory implements tf.c_2 {
    /**
     * Supplies the String argument; despite their names, sourceProvider yields MediaState and
     * configProvider yields ContextScope.
     */
    private final tf.f_2 idProvider;
    private final tf.f_2 sourceProvider;
    private final tf.f_2 configProvider;

    @Override
    public AudioQualityTracker get() {
        return newInstance((String) idProvider.get(), (MediaState) sourceProvider.get(), (ContextScope) configProvider.get());
    }

    public static SessionFactory create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3) {
        return new SessionFactory(lazy, lazy2, lazy3);
    }

    public static AudioQualityTracker newInstance(String str, MediaState mediaState, ContextScope contextScope) {
        return new AudioQualityTracker(str, mediaState, contextScope);
    }

    /**
     * Order must match newInstance: String, then MediaState, then ContextScope; a swap compiles
     * and fails later at a cast.
     */
    private SessionFactory(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3) {
        this.idProvider = lazy;
        this.sourceProvider = lazy2;
        this.configProvider = lazy3;
    }
}
