/*
 * Turns an absolute seek position into an offset from a point on the timeline.
 */
package com.bitmovin.player.core.live;

import com.bitmovin.player.api.source.SourceType;

import com.bitmovin.player.core.util.TimeUnits;

public abstract class SeekOffsetCalculator {

    public static final double getOffset(Timeline timeline, double positionSec, SourceType sourceType) {
        return computeOffset(timeline, positionSec, sourceType);
    }

    private static final double computeOffset(Timeline timeline, double positionSec, SourceType sourceType) {
        // HLS subtracts the converted span, and other source types subtract the converted timeline
        // position. With a converted value of 10, a positionSec of 30 gives 20.
        if (sourceType == SourceType.Hls)
            return positionSec - TimeUnits.toDoubleSeconds(TimelineRangeKt.getSpan(timeline));
        else
            return positionSec - TimeUnits.toDoubleSeconds(timeline.getPosition());
    }
}
