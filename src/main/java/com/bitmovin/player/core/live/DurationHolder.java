/*
 * An immutable pair of a duration and a live flag with value equality. equals and hashCode both
 * use the double's bit-level comparison, so the two stay consistent with each other.
 */
package com.bitmovin.player.core.live;

final class DurationHolder {
    private final double duration;
    private final boolean isLive;

    public DurationHolder(double duration, boolean isLive) {
        this.duration = duration;
        this.isLive = isLive;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DurationHolder)) {
            return false;
        }
        DurationHolder durationHolder = (DurationHolder) obj;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike the ==
        // operator.
        if (Double.compare(this.duration, durationHolder.duration) != 0) {
            return false;
        }
        return this.isLive == durationHolder.isLive;
    }

    public final double getDuration() {
        return this.duration;
    }

    @Override
    public int hashCode() {
        // The live flag's hash is added to 31 times the duration's hash.
        return Boolean.hashCode(this.isLive) + (Double.hashCode(this.duration) * 31);
    }

    public final boolean isLive() {
        return this.isLive;
    }

    @Override
    public String toString() {
        return "DurationHolder(duration=" + this.duration + ", isLive=" + this.isLive + ')';
    }
}
