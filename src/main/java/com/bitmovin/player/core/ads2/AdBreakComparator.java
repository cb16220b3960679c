/*
 * Orders AdState values by the time each reports for one shared offset. setTimeOffset changes that
 * offset for all later comparisons.
 */
package com.bitmovin.player.core.ads2;

import java.util.Comparator;

public final class AdBreakComparator implements Comparator<AdState> {
    private double timeOffset;

    public AdBreakComparator(double d) {
        this.timeOffset = d;
    }

    @Override
    public int compare(AdState adState, AdState adState2) {
        // Nulls sort first: compare(null, s) returns -1, compare(s, null) returns 1, and two nulls
        // are equal. By Double.compare, a NaN time sorts after every number.
        if (adState == null && adState2 == null) {
            return 0;
        }
        if (adState == null) {
            return -1;
        }
        if (adState2 == null) {
            return 1;
        }
        // The update times are compared directly, so any difference orders the two states.
        return Double.compare(adState.updateTime(this.timeOffset), adState2.updateTime(this.timeOffset));
    }

    public final void setTimeOffset(double d) {
        this.timeOffset = d;
    }
}
