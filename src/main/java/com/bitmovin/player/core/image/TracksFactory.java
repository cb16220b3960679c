/*
 * Builds ThumbnailLoader objects from five stored dependency sources. create keeps the sources in
 * constructor order. Each get call reads a value from every source and casts the values to
 * ContextScope, StringDataLoader, SourceWarningSender, HeaderParser and ResolutionSource. It then
 * hands them to newInstance, which constructs a new ThumbnailLoader with that argument order.
 */
package com.bitmovin.player.core.image;

import com.bitmovin.player.core.deficiency.SourceWarningSender;
import com.bitmovin.player.core.scope.ContextScope;
import com.bitmovin.player.core.thumbnail.StringDataLoader;
import com.bitmovin.player.core.util.HeaderParser;
import com.bitmovin.player.core.util.ResolutionSource;

public final class TracksFactory implements tf.c_2 {

    private final tf.f_2 contextScopeProvider;

    private final tf.f_2 stringDataLoaderProvider;

    private final tf.f_2 sourceWarningSenderProvider;

    private final tf.f_2 headerParserProvider;

    private final tf.f_2 resolutionSourceProvider;

    /**
     * Reads all five sources again on each call and returns a distinct loader; a source whose
     * value is not of the expected type throws ClassCastException at its cast.
     */
    @Override
    public ThumbnailLoader get() {
        return newInstance((ContextScope) contextScopeProvider.get(), (StringDataLoader) stringDataLoaderProvider.get(), (SourceWarningSender) sourceWarningSenderProvider.get(), (HeaderParser) headerParserProvider.get(), (ResolutionSource) resolutionSourceProvider.get());
    }

    /**
     * Argument position decides the role: the first is cast to ContextScope and the fifth to
     * ResolutionSource.
     */
    public static TracksFactory create(tf.f_2 tfLazy, tf.f_2 tfLazy2, tf.f_2 tfLazy3, tf.f_2 tfLazy4, tf.f_2 tfLazy5) {
        return new TracksFactory(tfLazy, tfLazy2, tfLazy3, tfLazy4, tfLazy5);
    }

    public static ThumbnailLoader newInstance(ContextScope contextScope, StringDataLoader stringDataLoader, SourceWarningSender sourceWarningSender, HeaderParser headerParser, ResolutionSource resolutionSource) {
        return new ThumbnailLoader(contextScope, stringDataLoader, sourceWarningSender, headerParser, resolutionSource);
    }

    private TracksFactory(tf.f_2 tfLazy, tf.f_2 tfLazy2, tf.f_2 tfLazy3, tf.f_2 tfLazy4, tf.f_2 tfLazy5) {
        this.contextScopeProvider = tfLazy;
        this.stringDataLoaderProvider = tfLazy2;
        this.sourceWarningSenderProvider = tfLazy3;
        this.headerParserProvider = tfLazy4;
        this.resolutionSourceProvider = tfLazy5;
    }
}
