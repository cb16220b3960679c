package com.bitmovin.player.core.live;

import com.bitmovin.player.api.source.SourceType;

import com.bitmovin.player.core.util.TimeUnits;

public abstract class TimelinePositions {

    public static final double getPositionMs(Timeline timeline, long elapsedRealtimeMs, SourceType sourceType) {
        return computePositionMs(timeline, elapsedRealtimeMs, sourceType);
    }

    private static final double computePositionMs(Timeline timeline, long elapsedRealtimeMs, SourceType sourceType) {
        // Static timelines use withSpanShift and ignore sourceType. All other timelines go through
        // withSourceOffset, which also receives sourceType.
        if (TimelineRangeKt.isStatic(timeline))
            return TimeUnits.toDoubleSeconds(TimelineRangeKt.withSpanShift(timeline, elapsedRealtimeMs));
        return TimeUnits.toDoubleSeconds(
                TimelineRangeKt.withSourceOffset(timeline, elapsedRealtimeMs, sourceType));

    }
}
