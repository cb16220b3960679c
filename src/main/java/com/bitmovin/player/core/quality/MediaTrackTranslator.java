/*
 * Translates a Z0_2 track set for a given CombinedPeriodId in a single call.
 */
package com.bitmovin.player.core.quality;

import com.bitmovin.media3.common.Z0_2;
import com.bitmovin.player.core.source.CombinedPeriodId;

public interface MediaTrackTranslator {
    void translate(CombinedPeriodId combinedPeriodId, Z0_2 mediaTracks);
}
