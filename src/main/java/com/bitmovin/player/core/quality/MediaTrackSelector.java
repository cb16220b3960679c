/*
 * Selects audio and video quality and audio and subtitle tracks, each by a string id.
 */
package com.bitmovin.player.core.quality;

public interface MediaTrackSelector {
    void setAudioQuality(String id);

    void setAudioTrack(String id);

    void setSubtitleTrack(String id);

    void setVideoQuality(String id);
}
