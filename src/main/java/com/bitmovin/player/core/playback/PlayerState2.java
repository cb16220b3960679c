/*
 * Extends SourceRegistry with getState, returning a VolumeBufferStore.
 */
package com.bitmovin.player.core.playback;

public interface PlayerState2 extends SourceRegistry {
    VolumeBufferStore getState();
}
