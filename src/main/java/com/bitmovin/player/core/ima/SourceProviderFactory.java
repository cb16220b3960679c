/*
 * Dagger factory that builds a new DefaultImaAdEventRelayProvider on every get, from the
 * PlayerScope2 supplied by its single provider.
 */
package com.bitmovin.player.core.ima;

import com.bitmovin.player.core.scope.PlayerScope2;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SourceProviderFactory implements Factory {

    /**
     * Queried again on each get; its value is cast to PlayerScope2.
     */
    private final Provider sourceProvider;

    @Override
    public DefaultImaAdEventRelayProvider get() {
        return newInstance((PlayerScope2) sourceProvider.get());
    }

    public static SourceProviderFactory create(Provider sourceProvider) {
        return new SourceProviderFactory(sourceProvider);
    }

    public static DefaultImaAdEventRelayProvider newInstance(PlayerScope2 playerScope2) {
        return new DefaultImaAdEventRelayProvider(playerScope2);
    }

    private SourceProviderFactory(Provider sourceProvider) {
        this.sourceProvider = sourceProvider;
    }
}
