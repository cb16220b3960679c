/*
 * Exposes the availability time offset, in microseconds, that buildRepresentation looks for first
 * on a representation's segment base.
 */
package com.bitmovin.player.core.cache;

public interface OffsetProvider {
    long getAvailabilityTimeOffsetUs();
}
