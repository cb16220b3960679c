/*
 * Extends PlayerState2, and thus SourceRegistry, with access to a PlaybackStateStore.
 */
package com.bitmovin.player.core.playback;

public interface PlaybackState extends PlayerState2 {
    PlaybackStateStore getPlaybackState();
}
