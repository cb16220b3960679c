/*
 * Suspending operations for reaching or seeking relative to the live edge, plus the current
 * offset.
 */
package com.bitmovin.player.core.live;

public interface LiveEdgeSeeker {
    Object awaitLiveEdge(Si.d_2 continuation);

    Double getCurrentLiveOffset();

    Object seekToLiveOffset(Double liveOffset, Si.d_2 continuation);

    Object syncToLive(Si.d_2 continuation);
}
