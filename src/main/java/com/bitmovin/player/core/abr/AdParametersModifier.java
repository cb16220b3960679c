/*
 * Hook through which AdAwareTrackSelector lets other code replace the n_2 for a period whose media
 * item id is known.
 */
package com.bitmovin.player.core.abr;

import com.bitmovin.media3.exoplayer.source.H_2;
import com.bitmovin.media3.exoplayer.trackselection.n_2;
import com.bitmovin.media3.exoplayer.trackselection.z_2;

public interface AdParametersModifier {
    n_2 applyAdParameters(n_2 parameters, String mediaItemId, H_2 mediaPeriodId, z_2 mappedTrackInfo);
}
