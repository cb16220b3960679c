/*
 * Builds an AdPlayerView. get() reads an Android Context, an AdBreakScheduler and an AdContainer
 * from three f_2 holders. The static create passes them to AdComponentsFactory.INSTANCE.create and
 * checks the result with e_2.checkNotNullFromProvides.
 */
package com.bitmovin.player.core.factories;

import android.content.Context;

import com.bitmovin.player.core.ads2.AdBreakScheduler;
import com.bitmovin.player.core.ads2.AdContainer;
import com.bitmovin.player.core.ads2.AdPlayerView;

import tf.c_2;
import tf.e_2;
import tf.f_2;

public final class ContextProvider implements c_2 {
    private final f_2 adReadiness;
    private final f_2 breakRepository;
    private final f_2 eventSource;

    @Override
    public AdPlayerView get() {
        // Java evaluates the arguments left to right, so the holders are read in the order
        // adReadiness, eventSource, breakRepository on every call.
        return create((Context) this.adReadiness.get(), (AdBreakScheduler) this.eventSource.get(), (AdContainer) this.breakRepository.get());
    }

    public static ContextProvider create(f_2 lazy, f_2 lazy2, f_2 lazy3) {
        return new ContextProvider(lazy, lazy2, lazy3);
    }

    public static AdPlayerView create(Context adReadiness, AdBreakScheduler eventSource, AdContainer breakRepository) {
        return (AdPlayerView) e_2.checkNotNullFromProvides(AdComponentsFactory.INSTANCE.create(adReadiness, eventSource, breakRepository));
    }

    /**
     * The first holder must yield the Context, the second the AdBreakScheduler and the third the
     * AdContainer, matching the casts in get().
     */
    private ContextProvider(f_2 lazy, f_2 lazy2, f_2 lazy3) {
        this.adReadiness = lazy;
        this.eventSource = lazy2;
        this.breakRepository = lazy3;
    }
}
