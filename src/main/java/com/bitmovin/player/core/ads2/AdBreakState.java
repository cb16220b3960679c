/*
 * Names five ad break states: NOT_LOADED, LOADING, LOADED, ERROR and DESTROYED.
 */
package com.bitmovin.player.core.ads2;

public enum AdBreakState {
    NOT_LOADED,
    LOADING,
    LOADED,
    ERROR,
    DESTROYED;

    private static final Vi.a_2 ENTRIES;

    static {
        ENTRIES = Vi.b_2.enumEntries(values());
    }
}
