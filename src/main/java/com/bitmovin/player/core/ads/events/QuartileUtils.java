/*
 * Maps each Quartile to the fraction of playback it marks, from 0.25 for First up to 1.0 for
 * Completed.
 */
package com.bitmovin.player.core.ads.events;

import Ni.p_2;

public abstract class QuartileUtils {
    public static final double toFraction(Quartile quartile) {
        return computeFraction(quartile);
    }

    private static final double computeFraction(Quartile quartile) {
        // Switches on the ordinal, so reordering Quartile's constants silently changes which
        // fraction each one gets.
        switch (quartile.ordinal()) {
            case 0:
                return 0.25d;
            case 1:
                return 0.5d;
            case 2:
                return 0.75d;
            case 3:
                return 1.0d;
            default:
                throw new p_2(0);
        }
    }
}
