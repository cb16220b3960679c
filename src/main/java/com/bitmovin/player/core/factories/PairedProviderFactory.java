/*
 * Produces a TrackEventHandler from an AdTagFetcherFactory and a MacroReplacer, resolved in that
 * order when get() runs, through AdTrackingFactory.Companion.createAdTracker. The MacroReplacer
 * input has the type that DataSourceFactory supplies.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.core.macros.MacroReplacer;
import com.bitmovin.player.core.tracking.TrackEventHandler;
import com.bitmovin.player.core.ads3.AdTagFetcherFactory;

public final class PairedProviderFactory implements tf.Factory {
    private final tf.Provider firstProvider;
    private final tf.Provider secondProvider;

    @Override
    public TrackEventHandler get() {
        return provideCompositeStore((AdTagFetcherFactory) this.firstProvider.get(), (MacroReplacer) this.secondProvider.get());
    }

    /**
     * The first argument must provide the AdTagFetcherFactory and the second the MacroReplacer; a
     * mismatch only surfaces as a ClassCastException in get().
     */
    public static PairedProviderFactory create(tf.Provider lazy, tf.Provider lazy2) {
        return new PairedProviderFactory(lazy, lazy2);
    }

    public static TrackEventHandler provideCompositeStore(AdTagFetcherFactory adTagFetcherFactory, MacroReplacer macroReplacer) {
        return (TrackEventHandler) tf.Preconditions.checkNotNullFromProvides(AdTrackingFactory.Companion.createAdTracker(adTagFetcherFactory, macroReplacer));
    }

    private PairedProviderFactory(tf.Provider lazy, tf.Provider lazy2) {
        this.firstProvider = lazy;
        this.secondProvider = lazy2;
    }
}
