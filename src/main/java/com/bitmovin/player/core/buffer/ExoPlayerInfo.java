/*
 * Immutable value object with five fields: whether there are multiple periods, a buffered
 * position, a window start time, a period position in the window, and whether the stream is DASH
 * live. equals, hashCode and toString all cover the same five fields, so two instances built from
 * the same arguments compare equal and hash alike.
 */
package com.bitmovin.player.core.buffer;

import hashutil.PropertyFormatter;
import stringutil.ListFormatter;

public final class ExoPlayerInfo {
    private final long bufferedPosition;
    private final boolean isDashLiveStream;
    private final boolean isMultiPeriod;
    private final long periodPositionInWindow;
    private final long windowStartTime;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ExoPlayerInfo)) {
            return false;
        }
        ExoPlayerInfo exoPlayerInfo = (ExoPlayerInfo) obj;
        // Compares all five fields by value; because the class is final, only ExoPlayerInfo
        // instances can pass the instanceof check.
        return this.isMultiPeriod == exoPlayerInfo.isMultiPeriod && this.bufferedPosition == exoPlayerInfo.bufferedPosition && this.windowStartTime == exoPlayerInfo.windowStartTime && this.periodPositionInWindow == exoPlayerInfo.periodPositionInWindow && this.isDashLiveStream == exoPlayerInfo.isDashLiveStream;
    }

    public final long getBufferedPosition() {
        return this.bufferedPosition;
    }

    public final long getPeriodPositionInWindow() {
        return this.periodPositionInWindow;
    }

    public final long getWindowStartTime() {
        return this.windowStartTime;
    }

    public final boolean isDashLiveStream() {
        return this.isDashLiveStream;
    }

    public final boolean isMultiPeriod() {
        return this.isMultiPeriod;
    }

    @Override
    public int hashCode() {
        // The isMultiPeriod hash is multiplied by 31, then folded with the three long fields in
        // order through PropertyFormatter.combineHash, and finally the isDashLiveStream hash is
        // added, covering the same fields that equals compares.
        return Boolean.hashCode(this.isDashLiveStream) + PropertyFormatter.combineHash(PropertyFormatter.combineHash(PropertyFormatter.combineHash(Boolean.hashCode(this.isMultiPeriod) * 31, 31, this.bufferedPosition), 31, this.windowStartTime), 31, this.periodPositionInWindow);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ExoPlayerInfo(isMultiPeriod=");
        sb.append(this.isMultiPeriod);
        sb.append(", bufferedPosition=");
        sb.append(this.bufferedPosition);
        sb.append(", windowStartTime=");
        sb.append(this.windowStartTime);
        sb.append(", periodPositionInWindow=");
        sb.append(this.periodPositionInWindow);
        sb.append(", isDashLiveStream=");
        return ListFormatter.appendAndBuild(sb, this.isDashLiveStream, ')');
    }

    /**
     * Arguments come in the order isMultiPeriod, bufferedPosition, windowStartTime,
     * periodPositionInWindow, isDashLiveStream, which differs from the field declaration order; no
     * value is checked.
     */
    public ExoPlayerInfo(boolean z, long j, long j2, long j3, boolean z2) {
        this.isMultiPeriod = z;
        this.bufferedPosition = j;
        this.windowStartTime = j2;
        this.periodPositionInWindow = j3;
        this.isDashLiveStream = z2;
    }
}
