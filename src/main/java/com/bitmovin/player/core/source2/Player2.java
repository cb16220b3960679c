/*
 * Defines a disposable player contract that exposes the current source and timing values. These
 * include current and anchor time, time-shift position and limit, and the offsets between playback
 * time and absolute or relative time. It also exposes playing, paused, stalled and ad flags, the
 * selected video and audio quality, and sub-APIs for playlists, ads, buffering, low latency and
 * VR. It carries the control commands as well, along with caps on selectable video quality by
 * viewport size or bitrate.
 */
package com.bitmovin.player.core.source2;

import com.bitmovin.player.api.advertising.AdvertisingApi;
import com.bitmovin.player.api.buffer.BufferApi;
import com.bitmovin.player.api.live.LowLatencyApi;
import com.bitmovin.player.api.media.audio.quality.AudioQuality;
import com.bitmovin.player.api.media.video.quality.VideoQuality;
import com.bitmovin.player.api.vr.VrApi;
import com.bitmovin.player.base.internal.Disposable;
import com.bitmovin.player.core.injection2.PlaylistApiBridge;

public interface Player2 extends Disposable {
    PlayerSource getCurrentSource();
    double getPlaybackTimeOffsetToAbsoluteTime();
    double getPlaybackTimeOffsetToRelativeTime();
    double getCurrentTime();
    /**
     * The boxed Double return type allows implementations to return null here.
     */
    Double getAnchorTime();
    boolean isStalled();
    VideoQuality getVideoQuality();
    AudioQuality getAudioQuality();
    int getDroppedVideoFrames();
    LowLatencyApi getLowLatencyApi();
    float getCurrentVideoFrameRate();
    double getTimeShift();
    double getMaxTimeShift();
    boolean isPlaying();
    boolean isPaused();
    boolean isAd();
    void reset();
    float getPlaybackSpeed();
    PlaylistApiBridge getPlaylistApiBridge();
    AdvertisingApi getAdvertisingApi();
    BufferApi getBufferApi();
    VrApi getVrApi();
    void preload();
    void play();
    void pause();
    void seek(double time);
    void timeShift(double offset);
    void setPlaybackSpeed(float speed);
    void setMaxSelectableVideoQualityForViewportSize(int width, int height);
    void setMaxSelectableVideoBitrate(int maxSelectableVideoBitrate);
}
