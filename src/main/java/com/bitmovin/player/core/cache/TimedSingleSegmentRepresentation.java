/*
 * Replacement that buildRepresentation uses for a k_2 result, keeping its cache key and content
 * length and adding the resolved availability time offset.
 */
package com.bitmovin.player.core.cache;

import com.bitmovin.media3.common.v_2;
import com.bitmovin.media3.exoplayer.dash.manifest.k_2;
import com.bitmovin.media3.exoplayer.dash.manifest.m_2;

import java.util.List;

public class TimedSingleSegmentRepresentation extends k_2 {

    private final long availabilityTimeOffsetUs;

    /**
     * buildRepresentation passes representation.revisionId as startTime; the superclass receives
     * it and every other argument except the offset unchanged.
     */
    public TimedSingleSegmentRepresentation(long startTime, v_2 format, List baseUrls, m_2.e_2 segmentBase, List inbandEventStreams, List essentialProperties, List supplementalProperties, String cacheKey, long contentLength, long availabilityTimeOffsetUs) {
        super(startTime, format, baseUrls, segmentBase, inbandEventStreams, essentialProperties, supplementalProperties, cacheKey, contentLength);
        this.availabilityTimeOffsetUs = availabilityTimeOffsetUs;
    }

}
