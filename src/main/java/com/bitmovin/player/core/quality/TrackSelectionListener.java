/*
 * Receives the array of track selections chosen for the period identified by a CombinedPeriodId.
 */
package com.bitmovin.player.core.quality;

import com.bitmovin.player.core.source.CombinedPeriodId;

public interface TrackSelectionListener {
    void onTracksSelected(com.bitmovin.media3.exoplayer.trackselection.w_2[] trackSelections, CombinedPeriodId combinedPeriodId);
}
