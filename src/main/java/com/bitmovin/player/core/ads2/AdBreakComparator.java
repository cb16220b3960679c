package com.bitmovin.player.core.ads2;

import java.util.Comparator;

public final class AdBreakComparator implements Comparator<AdState> {
    private double timeOffset;

    public AdBreakComparator(double d) {
        this.timeOffset = d;
    }

    @Override
    public int compare(AdState adState, AdState adState2) {
        // Nulls sort before any non-null state; two nulls compare equal.
        if (adState == null && adState2 == null) {
            return 0;
        }
        if (adState == null) {
            return -1;
        }
        if (adState2 == null) {
            return 1;
        }
        // The difference is scaled to milliseconds and truncated. For example, 10.0004 versus 10.0
        // gives 0.4, which casts to 0, so the two states tie.
        return (int) ((adState.updateTime(this.timeOffset) - adState2.updateTime(this.timeOffset)) * 1000.0d);
    }

    public final void setTimeOffset(double d) {
        this.timeOffset = d;
    }
}
