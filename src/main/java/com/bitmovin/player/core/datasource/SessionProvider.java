/*
 * Supplies SubtitleSourceBuilder objects from three stored suppliers, building a new one on each
 * get() call. The private constructor leaves create as the way to obtain this factory, while
 * newInstance builds directly from resolved values.
 */
package com.bitmovin.player.core.datasource;

import com.bitmovin.player.core.deficiency.SourceWarningSender;
import com.bitmovin.player.core.exoplayer.MediaPlayerCore;

public final class SessionProvider implements tf.c_2 {
    private final tf.f_2 analyticsProvider;
    private final tf.f_2 sessionProvider;
    private final tf.f_2 sourceProvider;

    public static SessionProvider create(tf.f_2 sourceProvider, tf.f_2 analyticsProvider, tf.f_2 sessionProvider) {
        return new SessionProvider(sourceProvider, analyticsProvider, sessionProvider);
    }

    public static SubtitleSourceBuilder newInstance(SourceWarningSender sourceWarningSender, MediaPlayerCore mediaPlayerCore, SubtitleSourceFactoryProvider subtitleSourceFactoryProvider) {
        return new SubtitleSourceBuilder(sourceWarningSender, mediaPlayerCore, subtitleSourceFactoryProvider);
    }

    private SessionProvider(tf.f_2 sourceProvider, tf.f_2 analyticsProvider, tf.f_2 sessionProvider) {
        this.sourceProvider = sourceProvider;
        this.analyticsProvider = analyticsProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public SubtitleSourceBuilder get() {
        // By position, sourceProvider yields the SourceWarningSender, analyticsProvider the
        // MediaPlayerCore and sessionProvider the SubtitleSourceFactoryProvider. A mismatched
        // supplier throws a ClassCastException.
        return newInstance((SourceWarningSender) this.sourceProvider.get(), (MediaPlayerCore) this.analyticsProvider.get(), (SubtitleSourceFactoryProvider) this.sessionProvider.get());
    }
}
