/*
 * Lists three kinds, AdBreak, Ad and Restricted, with an EnumEntries list built over them.
 */
package com.bitmovin.player.core.ads4;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AdKind {
    AdBreak,
    Ad,
    Restricted;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
