/*
 * Extends the DASH media period so that each selected track group is served by an
 * ErrorTolerantChunkStream. The constructor hands every argument unchanged to the parent.
 * buildSampleStream collects the embedded event message and closed caption formats from the
 * period's track groups. It then asks the chunk source factory for a chunk source, wraps that
 * source in the stream, and records the stream's emsg handler in the parent's map.
 */
package com.bitmovin.player.core.dash;

import com.bitmovin.media3.common.T0_2;
import com.bitmovin.media3.common.v_2;
import com.bitmovin.media3.datasource.J_2;
import com.bitmovin.media3.exoplayer.analytics.I_2;
import com.bitmovin.media3.exoplayer.dash.u_2;
import com.bitmovin.media3.exoplayer.drm.t_2;
import com.bitmovin.media3.exoplayer.drm.x_2;
import com.bitmovin.media3.exoplayer.source.P;
import com.bitmovin.media3.exoplayer.source.m_2;
import com.bitmovin.media3.exoplayer.trackselection.w_2;
import com.bitmovin.media3.exoplayer.upstream.D_2;
import com.bitmovin.media3.exoplayer.upstream.L_2;
import com.bitmovin.media3.exoplayer.upstream.k_2;
import com.bitmovin.player.core.chunk.ErrorTolerantChunkStream;

import java.util.ArrayList;

public class EmsgMediaPeriod extends com.bitmovin.media3.exoplayer.dash.f_2 {
    public EmsgMediaPeriod(int id, com.bitmovin.media3.exoplayer.dash.manifest.c_2 manifest, com.bitmovin.media3.exoplayer.dash.a_2 baseUrlExclusionList, int periodIndex, com.bitmovin.media3.exoplayer.dash.b_2 chunkSourceFactory, J_2 transferListener, k_2 cmcdConfiguration, x_2 drmSessionManager, t_2 drmEventDispatcher, D_2 loadErrorHandlingPolicy, P mediaSourceEventDispatcher, long elapsedRealtimeOffsetMs, L_2 manifestLoaderErrorThrower, com.bitmovin.media3.exoplayer.upstream.c_2 allocator, m_2 compositeSequenceableLoaderFactory, com.bitmovin.media3.exoplayer.dash.t_2 playerEmsgCallback, I_2 playerId) {
        super(id, manifest, baseUrlExclusionList, periodIndex, chunkSourceFactory, transferListener, cmcdConfiguration, drmSessionManager, drmEventDispatcher, loadErrorHandlingPolicy, mediaSourceEventDispatcher, elapsedRealtimeOffsetMs, manifestLoaderErrorThrower, allocator, compositeSequenceableLoaderFactory, playerEmsgCallback, playerId);
    }

    /**
     * Builds the stream for one selected track group together with its embedded side tracks, using
     * the parent's manifest, period index, factories and dispatchers.
     */
    @Override
    public com.bitmovin.media3.exoplayer.source.chunk.k_2 buildSampleStream(com.bitmovin.media3.exoplayer.dash.e_2 trackGroupInfo, w_2 trackSelection, long positionUs) {
        int embeddedTrackCount;
        int embeddedTrackIndex;
        T0_2 eventMessageTrackGroup;
        // An index of -1 means the group has no embedded event message track.
        boolean enableEventMessageTrack = trackGroupInfo.embeddedEventMessageTrackGroupIndex != -1;
        T0_2 closedCaptionTrackGroup = null;
        if (enableEventMessageTrack) {
            eventMessageTrackGroup = this.trackGroups.get(trackGroupInfo.embeddedEventMessageTrackGroupIndex);
            embeddedTrackCount = 1;
        } else {
            eventMessageTrackGroup = null;
            embeddedTrackCount = 0;
        }
        boolean enableClosedCaptionTrack = trackGroupInfo.embeddedClosedCaptionTrackGroupIndex != -1;
        if (enableClosedCaptionTrack) {
            closedCaptionTrackGroup = this.trackGroups.get(trackGroupInfo.embeddedClosedCaptionTrackGroupIndex);
            // Each caption format adds one slot, so an event message track plus a caption group of
            // length 2 gives embeddedTrackCount 3.
            embeddedTrackCount += closedCaptionTrackGroup.length;
        }
        // These arrays run in parallel: slot 0 holds the event message track when there is one,
        // and caption formats follow in group order, so the example above yields types [5, 3, 3].
        v_2[] embeddedTrackFormats = new v_2[embeddedTrackCount];
        int[] embeddedTrackTypes = new int[embeddedTrackCount];
        if (enableEventMessageTrack) {
            embeddedTrackFormats[0] = eventMessageTrackGroup.a[0];
            // metadata track type
            embeddedTrackTypes[0] = 5;
            embeddedTrackIndex = 1;
        } else {
            embeddedTrackIndex = 0;
        }
        // These caption formats are passed to the chunk source factory as well; the list stays
        // empty when there is no caption group.
        ArrayList embeddedClosedCaptionFormats = new ArrayList();
        if (enableClosedCaptionTrack) {
            for (int i = 0; i < closedCaptionTrackGroup.length; i++) {
                v_2 format = closedCaptionTrackGroup.a[i];
                embeddedTrackFormats[embeddedTrackIndex] = format;
                // text track type
                embeddedTrackTypes[embeddedTrackIndex] = 3;
                embeddedClosedCaptionFormats.add(format);
                embeddedTrackIndex++;
            }
        }
        // A per-track emsg handler is created only for dynamic manifests that have an embedded
        // event message track; in every other case null goes to the chunk source and into the map.
        u_2 trackEmsgHandler = (this.manifest.dynamic && enableEventMessageTrack) ? this.playerEmsgHandler.newPlayerTrackEmsgHandler() : null;
        // The period itself is passed as the stream's callback, positionUs comes from the caller,
        // and the remaining collaborators are the parent's fields.
        ErrorTolerantChunkStream errorTolerantChunkStream = new ErrorTolerantChunkStream(trackGroupInfo.trackType, embeddedTrackTypes, embeddedTrackFormats, this.chunkSourceFactory.createDashChunkSource(this.manifestLoaderErrorThrower, this.manifest, this.baseUrlExclusionList, this.periodIndex, trackGroupInfo.adaptationSetIndices, trackSelection, trackGroupInfo.trackType, this.elapsedRealtimeOffsetMs, enableEventMessageTrack, embeddedClosedCaptionFormats, trackEmsgHandler, this.transferListener, this.playerId, this.cmcdConfiguration), this, this.allocator, positionUs, this.drmSessionManager, this.drmEventDispatcher, this.loadErrorHandlingPolicy, this.mediaSourceEventDispatcher, this.canReportInitialDiscontinuity, null);
        // The parent's map is updated under this period's monitor and keyed by the stream, so
        // streams without a handler are stored with a null value.
        synchronized (this) {
            this.trackEmsgHandlerBySampleStream.put(errorTolerantChunkStream, trackEmsgHandler);
        }
        return errorTolerantChunkStream;
    }
}
