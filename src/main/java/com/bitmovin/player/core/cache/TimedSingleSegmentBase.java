/*
 * Single segment base that keeps the offset buildSingleSegmentBase read from the stack, since its
 * superclass constructor takes none, and returns it through OffsetProvider.
 */
package com.bitmovin.player.core.cache;

import com.bitmovin.media3.exoplayer.dash.manifest.i_2;
import com.bitmovin.media3.exoplayer.dash.manifest.m_2;

public class TimedSingleSegmentBase extends m_2.e_2 implements OffsetProvider {

    private final long availabilityTimeOffsetUs;

    public TimedSingleSegmentBase(i_2 initialization, long timescale, long presentationTimeOffset, long indexStart, long indexLength, long availabilityTimeOffsetUs) {
        super(initialization, timescale, presentationTimeOffset, indexStart, indexLength);
        this.availabilityTimeOffsetUs = availabilityTimeOffsetUs;
    }

    @Override
    public long getAvailabilityTimeOffsetUs() {
        return this.availabilityTimeOffsetUs;
    }
}
