/*
 * Two-state enum whose entries list its constants in declaration order, Suspended then Resumable.
 */
package com.bitmovin.player.core.files;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ResumeMode {
    Suspended,
    Resumable;

    private static final EnumEntries<ResumeMode> entries = EnumEntriesKt.enumEntries(values());
}
