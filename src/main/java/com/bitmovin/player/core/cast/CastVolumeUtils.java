/*
 * Converts a cast session's volume into an integer percent.
 */
package com.bitmovin.player.core.cast;

public abstract class CastVolumeUtils {
    public static final int getVolumePercent(la.e_2 castSession) {
        return getVolumePercentInternal(castSession);
    }

    private static final int getVolumePercentInternal(la.e_2 castSession) {
        // The volume is scaled by 100 and then passed to fj.d_2.roundToInt; for example, 0.5
        // becomes 50.0 first.
        return fj.d_2.roundToInt(castSession.getVolume() * 100);
    }
}
