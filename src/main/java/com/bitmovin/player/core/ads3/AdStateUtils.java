/*
 * Helpers over an AdState's ad holder: one reports whether a holder is present, treating a null
 * state as having none, one returns a copy whose holder wraps an ad and its progress listener, and
 * one returns a copy with the holder cleared.
 */
package com.bitmovin.player.core.ads3;

import com.bitmovin.player.api.advertising.Ad;
import com.bitmovin.player.core.ads2.AdProgressListener;

public abstract class AdStateUtils {

    public static final boolean isAdBreakActive(AdState adState) {
        return hasAdBreak(adState);
    }

    public static final AdState clearAdBreak(AdState adState) {
        return clearAdState(adState);
    }

    public static final AdState startAdBreak(AdState adState, Ad ad, AdProgressListener adProgressListener) {
        return createAdBreak(adState, ad, adProgressListener);
    }

    private static final AdState createAdBreak(AdState adState, Ad ad, AdProgressListener adProgressListener) {
        // Mask 3 keeps the first two fields from adState and takes only the third, the new holder,
        // from the arguments.
        return AdState.copy$default(adState,
                null,
                null,
                new AdHolder(ad, adProgressListener),
                3,
                null
        );
    }

    private static final boolean hasAdBreak(AdState adState) {
        return (adState != null ? adState.getAdHolder() : null) != null;
    }

    private static final AdState clearAdState(AdState adState) {
        return AdState.copy$default(adState, null, null, null, 3, null);
    }
}
