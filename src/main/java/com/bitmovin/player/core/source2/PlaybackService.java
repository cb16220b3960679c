/*
 * Defines a disposable playback control contract: play, pause, seek and time-shift operations,
 * speed and seek-mode settings, live and dropped-frame queries, and loading of the initial source.
 */
package com.bitmovin.player.core.source2;

import com.bitmovin.player.api.SeekMode;
import com.bitmovin.player.base.internal.Disposable;

public interface PlaybackService extends Disposable {

    float getPlaybackSpeed();

    boolean isLive();

    int getDroppedFrames();

    void setPlaybackSpeed(float playbackSpeed);

    void play();

    void pause();

    void seek(double time);

    void timeShift(double offset);

    void loadInitialSource();

    void timeShiftWithFlag(double time, boolean timeshiftFlag);

    void setSeekMode(SeekMode seekMode);

    void seekToSource(PlayerSource source, double time);

    void seekWithFlag(double time, boolean timeshiftFlag);

}
