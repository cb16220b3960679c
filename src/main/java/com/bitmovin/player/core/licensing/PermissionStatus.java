/*
 * Holds the three values a permission status can take: Pending, Granted or Denied.
 */
package com.bitmovin.player.core.licensing;

public enum PermissionStatus {
    Pending,
    Granted,
    Denied;

    private static final Vi.a_2 entries = Vi.b_2.enumEntries(values());
}
