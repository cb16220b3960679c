/*
 * Creates a new SourceAdaptationParametersProvider from a SourceProvider on every get(). create
 * stores the provider of that SourceProvider, while newInstance builds from a SourceProvider
 * already at hand.
 */
package com.bitmovin.player.core.abr;

import com.bitmovin.player.core.source2.SourceProvider;

public final class AdaptationSelectorFactory implements tf.c_2 {
    /**
     * Holds the sourceProviderProvider given to create, and get() reads it as a SourceProvider,
     * not a config.
     */
    private final tf.f_2 configProvider;

    public static AdaptationSelectorFactory create(tf.f_2 sourceProviderProvider) {
        return new AdaptationSelectorFactory(sourceProviderProvider);
    }

    public static SourceAdaptationParametersProvider newInstance(SourceProvider sourceProvider) {
        return new SourceAdaptationParametersProvider(sourceProvider);
    }

    @Override
    public SourceAdaptationParametersProvider get() {
        return newInstance((SourceProvider) this.configProvider.get());
    }

    private AdaptationSelectorFactory(tf.f_2 sourceProviderProvider) {
        this.configProvider = sourceProviderProvider;
    }
}
