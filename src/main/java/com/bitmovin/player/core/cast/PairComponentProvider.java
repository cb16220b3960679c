/*
 * Pairs a CastSourcesMapper from the primary supplier with a CastSourcesManager from the secondary
 * supplier into a new CastItemTracker on each get() call. createPair builds the same from
 * instances already in hand.
 */
package com.bitmovin.player.core.cast;

import tf.c_2;
import tf.f_2;

public final class PairComponentProvider implements c_2 {
    private final f_2 primary;
    private final f_2 secondary;

    @Override public CastItemTracker get() {
        return createPair((CastSourcesMapper) this.primary.get(), (CastSourcesManager) this.secondary.get());
    }

    public static PairComponentProvider create(f_2 primary, f_2 secondary) {
        return new PairComponentProvider(primary, secondary);
    }

    public static CastItemTracker createPair(CastSourcesMapper primary, CastSourcesManager secondary) {
        return new CastItemTracker(primary, secondary);
    }

    private PairComponentProvider(f_2 primary, f_2 secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
