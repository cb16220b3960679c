/*
 * Lists the two categories an ErrorCategoryListener can receive. categoryEntries holds both in
 * declaration order.
 */
package com.bitmovin.player.core.deficiency;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ErrorCategory {
    General,
    DrmSecurityLevelEnforcementFailed;

    private static final EnumEntries<ErrorCategory> categoryEntries = EnumEntriesKt.enumEntries(values());
}
