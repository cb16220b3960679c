/*
 * Subclass of j_2 that buildRepresentation creates for j_2 results, adding the resolved
 * availability time offset and passing every other argument to the superclass.
 */
package com.bitmovin.player.core.cache;

import com.bitmovin.media3.common.v_2;
import com.bitmovin.media3.exoplayer.dash.manifest.j_2;
import com.bitmovin.media3.exoplayer.dash.manifest.m_2;

import java.util.List;

public class TimedRepresentation extends j_2 {

    /**
     * Offset in microseconds, TIME_UNSET when no source held one; this class is not an
     * OffsetProvider.
     */
    private final long availabilityTimeOffsetUs;

    public TimedRepresentation(long revisionId, v_2 format, List baseUrls, m_2.a_2 segmentBase, List inbandEventStreams, List essentialProperties, List supplementalProperties, long availabilityTimeOffsetUs) {
        super(revisionId, format, baseUrls, segmentBase, inbandEventStreams, essentialProperties, supplementalProperties);

        this.availabilityTimeOffsetUs = availabilityTimeOffsetUs;
    }

}
