/*
 * A timeline range for a live window, extended by two window-relative values: a suggested live
 * edge and a start position. Equality, hashing and toString all cover the inherited range fields
 * as well as these two.
 */
package com.bitmovin.player.core.live;

import common.PropertyFormatter;

public final class LiveWindowInformation extends TimelineRange {
    private final long suggestedLiveEdgeInWindow;
    private final long startPositionInWindow;

    public LiveWindowInformation(long windowStartTime, long sessionStartTime, long localSessionStartTime, boolean areStartTimesSynthesized, long duration, Long elapsedRealTimeEpochOffset, long suggestedLiveEdgeInWindow, long startPositionInWindow) {
        // The last superclass argument is passed as null, so that inherited value is always null
        // for this type.
        super(windowStartTime, sessionStartTime, localSessionStartTime, areStartTimesSynthesized, duration, elapsedRealTimeEpochOffset, null);
        this.suggestedLiveEdgeInWindow = suggestedLiveEdgeInWindow;
        this.startPositionInWindow = startPositionInWindow;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The type check and super.equals must both pass before the two extra fields are compared.
        // Otherwise a plain range with equal base fields could compare as equal.
        if (!(obj instanceof LiveWindowInformation) || !super.equals(obj)) {
            return false;
        }
        LiveWindowInformation liveWindowInformation = (LiveWindowInformation) obj;
        return this.suggestedLiveEdgeInWindow == liveWindowInformation.suggestedLiveEdgeInWindow && this.startPositionInWindow == liveWindowInformation.startPositionInWindow;
    }

    public final long getStartPositionInWindow() {
        return this.startPositionInWindow;
    }

    public final long getSuggestedLiveEdgeInWindow() {
        return this.suggestedLiveEdgeInWindow;
    }

    @Override
    public int hashCode() {
        // The superclass hash is scaled by 31 and combined with the suggested edge, and then the
        // start position's hash is added. Both extra fields therefore affect the result, as equals
        // requires.
        return Long.hashCode(this.startPositionInWindow) + PropertyFormatter.combineHash(super.hashCode() * 31, 31, this.suggestedLiveEdgeInWindow);
    }

    @Override
    public String toString() {
        // The inherited getters are printed under the constructor's parameter names, for example
        // getPosition as windowStartTime and getTag as elapsedRealTimeEpochOffset.
        return "LiveWindowInformation(windowStartTime=" + getPosition() + ", sessionStartTime=" + getStart() + ", localSessionStartTime=" + getEnd() + ", areStartTimesSynthesized=" + isLive() + ", duration=" + getLength() + ", suggestedLiveEdgeInWindow=" + this.suggestedLiveEdgeInWindow + ", startPositionInWindow=" + this.startPositionInWindow + ", elapsedRealTimeEpochOffset=" + getTag() + ')';
    }
}
