/*
 * Linear search that returns the position of the first format in trackGroup.a whose id equals
 * trackId, or -1 when none does.
 */
package com.bitmovin.player.core.abr;

import com.bitmovin.media3.common.T0_2;

public abstract class TrackIndexFinder {
    public static final int indexOfTrack(T0_2 trackGroup, String trackId) {
        return findIndex(trackGroup, trackId);
    }

    private static final int findIndex(T0_2 trackGroup, String trackId) {
        int length = trackGroup.length;
        for (int index = 0; index < length; index++) {
            String id = trackGroup.a[index].id;
            // Formats without an id never match, and a null trackId never matches either, since
            // equals(null) is false.
            if (id != null && id.equals(trackId)) {
                return index;
            }
        }
        return -1;
    }
}
