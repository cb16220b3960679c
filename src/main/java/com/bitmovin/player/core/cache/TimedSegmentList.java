/*
 * Segment list that records the availability time offset it was built with and exposes it through
 * OffsetProvider, which buildRepresentation checks before any other source. buildSegmentList
 * creates it after converting its millisecond inputs.
 */
package com.bitmovin.player.core.cache;

import com.bitmovin.media3.exoplayer.dash.manifest.i_2;
import com.bitmovin.media3.exoplayer.dash.manifest.m_2;

import java.util.List;

public class TimedSegmentList extends m_2.b_2 implements OffsetProvider {

    private final long availabilityTimeOffsetUs;

    /**
     * The offset reaches both the superclass constructor and this class's own field;
     * getAvailabilityTimeOffsetUs reads only the field.
     */
    public TimedSegmentList(i_2 initialization, long timescale, long presentationTimeOffset, long startNumber, long duration, List segmentTimeline, long availabilityTimeOffsetUs, List mediaSegments, long timeShiftBufferDepthUs, long periodStartUnixTimeUs) {
        super(initialization, timescale, presentationTimeOffset, startNumber, duration, segmentTimeline, availabilityTimeOffsetUs, mediaSegments, timeShiftBufferDepthUs, periodStartUnixTimeUs);
        this.availabilityTimeOffsetUs = availabilityTimeOffsetUs;
    }

    @Override
    public long getAvailabilityTimeOffsetUs() {
        return this.availabilityTimeOffsetUs;
    }
}
