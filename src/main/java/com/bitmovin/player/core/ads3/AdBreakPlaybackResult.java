/*
 * Immutable value holding a single playout number, with equality and hashing both derived from
 * that number alone.
 */
package com.bitmovin.player.core.ads3;

final class AdBreakPlaybackResult {
    private final double playout;

    public AdBreakPlaybackResult(double playout) {
        this.playout = playout;
    }

    public final double getPlayout() {
        return this.playout;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AdBreakPlaybackResult)) {
            return false;
        }
        // Double.compare treats two NaN values as equal and 0.0 and -0.0 as different, which
        // matches Double.hashCode below.
        return Double.compare(this.playout, ((AdBreakPlaybackResult) o).playout) == 0;
    }

    public int hashCode() {
        return Double.hashCode(this.playout);
    }

    public String toString() {
        return a.b_2.q(new StringBuilder("AdBreakPlaybackResult(playout="), this.playout, ')');
    }
}
