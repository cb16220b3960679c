/*
 * Declares control of ad playback: play, pause, skip, mute, unmute, volume, scheduling an
 * InternalAdItem and applying interstitial updates. It also declares queries for time, duration,
 * the schedule and the playing, paused and stalled states.
 */
package com.bitmovin.player.core.ads2;

import com.bitmovin.player.base.internal.Disposable;
import com.bitmovin.player.core.ads4.InternalAdItem;
import com.bitmovin.player.core.hls2.InterstitialUpdate;

import java.util.List;

public interface AdPlaybackManager extends Disposable {
    double getCurrentTime();

    double getDuration();

    List getSchedule();

    boolean isActive();

    boolean isAd();

    boolean isPaused();

    boolean isPlaying();

    boolean isStalled();

    void mute();

    void pause();

    void play();

    void scheduleAdItem(InternalAdItem internalAdItem);

    void setVolume(int i);

    void skipAd();

    void unmute();

    void updateInterstitial(InterstitialUpdate interstitialUpdate);
}
