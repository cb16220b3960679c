/*
 * Adds access to a SourceState to everything PlaybackState offers.
 */
package com.bitmovin.player.core.playback;

public interface MediaState extends PlaybackState {
    SourceState getSource();
}
