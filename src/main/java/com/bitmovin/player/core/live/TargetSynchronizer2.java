/*
 * A single operation that applies target synchronization from three values, two configs and a
 * playback service.
 */
package com.bitmovin.player.core.live;

import com.bitmovin.player.api.live.TargetSynchronizationConfig;
import com.bitmovin.player.core.source2.PlaybackService;

public interface TargetSynchronizer2 {
    void applyTargetSynchronization(double firstValue, double secondValue, double thirdValue, TargetSynchronizationConfig firstConfig, TargetSynchronizationConfig secondConfig, PlaybackService playbackService);
}
