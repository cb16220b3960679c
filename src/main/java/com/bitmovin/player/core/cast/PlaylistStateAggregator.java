/*
 * Interface with an attach step that takes an ma.f_2 and a reset step.
 */
package com.bitmovin.player.core.cast;

public interface PlaylistStateAggregator {
    void attach(ma.f_2 remoteMediaClient);

    void reset();
}
