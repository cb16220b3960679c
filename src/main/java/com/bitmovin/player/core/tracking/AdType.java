/*
 * Two ad categories passed to tracking calls: Vast and Interstitial.
 */
package com.bitmovin.player.core.tracking;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AdType {
    Vast,
    Interstitial;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
