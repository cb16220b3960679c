/*
 * Builds a d_2 from three inputs. get() reads an AdTagFetcherFactory, a MacroReplacer and a
 * TrackEventHandler from its f_2 holders and passes them to the static create. That method calls
 * AdTrackingFactory.Companion.createAdMediaSourceFactory and runs the result through
 * e_2.checkNotNullFromProvides.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.core.ads3.AdTagFetcherFactory;
import com.bitmovin.player.core.macros.MacroReplacer;
import com.bitmovin.player.core.tracking.TrackEventHandler;

import H8.d_2;
import tf.c_2;
import tf.e_2;
import tf.f_2;

public final class ConfigProvider implements c_2 {
    private final f_2 adReadiness;
    private final f_2 breakRepository;
    private final f_2 eventSource;

    @Override
    public d_2 get() {
        // Each call re-reads all three holders and calls the factory again; the casts fail with
        // ClassCastException if a holder yields the wrong type.
        return create((AdTagFetcherFactory) this.adReadiness.get(), (MacroReplacer) this.eventSource.get(), (TrackEventHandler) this.breakRepository.get());
    }

    public static ConfigProvider create(f_2 lazy, f_2 lazy2, f_2 lazy3) {
        return new ConfigProvider(lazy, lazy2, lazy3);
    }

    public static d_2 create(AdTagFetcherFactory adReadiness, MacroReplacer eventSource, TrackEventHandler breakRepository) {
        return (d_2) e_2.checkNotNullFromProvides(AdTrackingFactory.Companion.createAdMediaSourceFactory(adReadiness, eventSource, breakRepository));
    }

    /**
     * Holder order is fixed: the first feeds the AdTagFetcherFactory, the second the MacroReplacer
     * and the third the TrackEventHandler. Swapping them at the create call can make get() fail
     * its casts.
     */
    private ConfigProvider(f_2 lazy, f_2 lazy2, f_2 lazy3) {
        this.adReadiness = lazy;
        this.eventSource = lazy2;
        this.breakRepository = lazy3;
    }
}
