/*
 * Callback pair that is notified when playback pauses and when it resumes.
 */
package com.bitmovin.player.core.offline4;

public interface PlaybackListener {
    void onPaused();

    void onResumed();
}
