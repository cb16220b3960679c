/*
 * Routes player events to an ad playback controller. Pause, resume and error events become tasks
 * handed to MainThreadRunner.runIfOnMainThread, and the other events with empty bodies are
 * ignored. On end or error during an extended ad, the listener removes that ad, resets the ad
 * player, clears extendedAdPlaying and restarts content playback.
 */
package adlistener

import adplayback.AdPlaybackController
import adplayback.ErrorReportTask
import adplayback.PausePlaybackTask
import adplayback.ResumePlaybackTask
import threading.MainThreadRunner
import playerevents.PlayerEventListener

class AdPlaybackListener(val player: AdPlaybackController) : PlayerEventListener {
    override fun onTrackChanged(pPosition: Int) {}
    override fun onBuffering() {}
    override fun onBufferingFinished() {}

    override fun onLoading(pCurrentLoadPosition: Int?) {}
    override fun onLoadingFinished(pTotalLength: Int?) {}

    override fun onPlay() {}
    override fun onPause() {
        MainThreadRunner.runIfOnMainThread(PausePlaybackTask(player, null));
    }

    override fun onResume() {
        MainThreadRunner.runIfOnMainThread(ResumePlaybackTask(player, null));
    }

    override fun onEnded() {
        // The flag is cleared before content resumes, so a later end or error event does not
        // repeat the ad teardown.
        if (player.extendedAdPlaying) {
            player.adManager?.removeExtendedAd();
            player.adPlayer?.reset();
            player.extendedAdPlaying = false
            player.contentPlayer.play();
        }
    }

    override fun onSeekToTrackEnd(pTrack: Int) {}

    /**
     * Reports the [error] on the main thread.
     *
     *
     * When the error occurs during extended ad playback, the main stream is
     * played again before the error is reported.
     */
    override fun onError(error: String) {
        // Same extended-ad teardown as onEnded, run before the error task is queued.
        if (player.extendedAdPlaying) {
            player.adManager?.removeExtendedAd();
            player.adPlayer?.reset();
            player.extendedAdPlaying = false
            player.contentPlayer.play();
        }

        MainThreadRunner.runIfOnMainThread(ErrorReportTask(player, error, null));
    }

    override fun onVolumeChanged(pVolume: Float) {}
}
