/*
 * Adds one AudioQuality getter to AudioQualityComponent; AudioQualityManager's version returns
 * null without player state.
 */
package com.bitmovin.player.core.audio2;

import com.bitmovin.player.api.media.audio.quality.AudioQuality;

public interface PlaybackAudioProvider extends AudioQualityComponent {
    public AudioQuality getPlaybackAudioData();

}
