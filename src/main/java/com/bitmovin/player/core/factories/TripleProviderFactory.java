/*
 * Creates a DiscardSeekedOverAdsHandler from an AdSchedule, an AdQueue and an AdSeekFilter,
 * resolved in that order when get() runs, through
 * AdComponentsFactory.Companion.createDiscardSeekedOverAdsHandler. The AdSeekFilter input has the
 * type ConfigBoundStoreFactory produces from the PlayerConfig.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.core.ads2.AdQueue;
import com.bitmovin.player.core.ads2.AdSchedule;
import com.bitmovin.player.core.ads2.AdSeekFilter;
import com.bitmovin.player.core.ads2.DiscardSeekedOverAdsHandler;

public final class TripleProviderFactory implements tf.Factory {
    private final tf.Provider firstProvider;
    private final tf.Provider secondProvider;
    private final tf.Provider thirdProvider;

    @Override
    public DiscardSeekedOverAdsHandler get() {
        // Each get() resolves all three providers again before building, so the handler is built
        // from whatever instances those providers return at that moment.
        return provideTripleStore((AdSchedule) this.firstProvider.get(), (AdQueue) this.secondProvider.get(), (AdSeekFilter) this.thirdProvider.get());
    }

    /**
     * The arguments map in order to AdSchedule, AdQueue and AdSeekFilter.
     */
    public static TripleProviderFactory create(tf.Provider lazy, tf.Provider lazy2, tf.Provider lazy3) {
        return new TripleProviderFactory(lazy, lazy2, lazy3);
    }

    public static DiscardSeekedOverAdsHandler provideTripleStore(AdSchedule adSchedule, AdQueue adQueue, AdSeekFilter adSeekFilter) {
        return (DiscardSeekedOverAdsHandler) tf.Preconditions.checkNotNullFromProvides(AdComponentsFactory.Companion.createDiscardSeekedOverAdsHandler(adSchedule, adQueue, adSeekFilter));
    }

    private TripleProviderFactory(tf.Provider lazy, tf.Provider lazy2, tf.Provider lazy3) {
        this.firstProvider = lazy;
        this.secondProvider = lazy2;
        this.thirdProvider = lazy3;
    }
}
