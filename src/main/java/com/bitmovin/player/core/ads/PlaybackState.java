/*
 * Declares the playback surface seen from the ads package. The queries cover position, time shift,
 * speed, audio and video quality, frame statistics, the ad schedule, and live, paused, playing and
 * stalled state. The commands cover play, pause, seek, time shift, scheduling an AdItem and
 * skipping an ad.
 */
package com.bitmovin.player.core.ads;

import com.bitmovin.player.api.advertising.AdItem;
import com.bitmovin.player.api.live.LowLatencyApi;
import com.bitmovin.player.api.media.audio.quality.AudioQuality;
import com.bitmovin.player.api.media.video.quality.VideoQuality;

import java.util.List;

public interface PlaybackState {
    double getCurrentTime();

    float getCurrentVideoFrameRate();

    int getDroppedVideoFrames();

    LowLatencyApi getLowLatency();

    double getMaxTimeShift();

    AudioQuality getPlaybackAudioData();

    float getPlaybackSpeed();

    double getPlaybackTimeOffsetToAbsoluteTime();

    double getPlaybackTimeOffsetToRelativeTime();

    VideoQuality getPlaybackVideoData();

    List getSchedule();

    double getTimeShift();

    /**
     * The boxed Double return type lets implementations return null instead of a number, so
     * callers must check for null before unboxing.
     */
    Double getTimeShiftOffset();

    boolean isAd();

    boolean isLive();

    boolean isPaused();

    boolean isPlaying();

    boolean isStalled();

    void pause();

    void play();

    void scheduleAd(AdItem adItem);

    void seek(double d);

    void skipAd();

    void timeShift(double d);
}
