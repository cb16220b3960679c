/*
 * The four ad playback checkpoints, ordered from the first quartile to completion.
 */
package com.bitmovin.player.core.ads.events;

import Vi.EnumEntries;
import Vi.EnumEntriesKt;

public enum Quartile {
    First,
    Second,
    Third,
    Completed;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
