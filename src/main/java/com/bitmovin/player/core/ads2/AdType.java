/*
 * Names the four handler kinds an AdState reports through getAdHandler.
 */
package com.bitmovin.player.core.ads2;

public enum AdType {
    Bitmovin,
    Ima,
    Progressive,
    Interstitial;

    private static final Vi.a_2 ENTRIES;

    static {
        ENTRIES = Vi.b_2.enumEntries(values());
    }
}
