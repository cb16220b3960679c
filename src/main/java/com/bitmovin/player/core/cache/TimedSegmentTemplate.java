/*
 * SegmentTemplate counterpart of TimedSegmentList, created by buildSegmentTemplate. It keeps the
 * offset passed in and returns it through OffsetProvider, so buildRepresentation prefers it. A
 * TIME_UNSET value there makes buildRepresentation fall back to the representation's offset or the
 * stack.
 */
package com.bitmovin.player.core.cache;

import com.bitmovin.media3.exoplayer.dash.manifest.i_2;
import com.bitmovin.media3.exoplayer.dash.manifest.m_2;
import com.bitmovin.media3.exoplayer.dash.manifest.p_2;

import java.util.List;

public class TimedSegmentTemplate extends m_2.c_2 implements OffsetProvider {

    private final long availabilityTimeOffsetUs;

    /**
     * Every argument, the offset included, goes to the superclass unchanged; the extra copy backs
     * getAvailabilityTimeOffsetUs.
     */
    public TimedSegmentTemplate(i_2 initialization, long timescale, long presentationTimeOffset, long startNumber, long endNumber, long duration, List segmentTimeline, long availabilityTimeOffsetUs, p_2 initializationTemplate, p_2 mediaTemplate, long timeShiftBufferDepthUs, long periodStartUnixTimeUs) {
        super(initialization, timescale, presentationTimeOffset, startNumber, endNumber, duration, segmentTimeline, availabilityTimeOffsetUs, initializationTemplate, mediaTemplate, timeShiftBufferDepthUs, periodStartUnixTimeUs);
        this.availabilityTimeOffsetUs = availabilityTimeOffsetUs;
    }

    @Override
    public long getAvailabilityTimeOffsetUs() {
        return this.availabilityTimeOffsetUs;
    }
}
