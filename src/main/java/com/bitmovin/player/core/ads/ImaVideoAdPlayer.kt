/*
 * Adapts a PlayerWrapper to IMA's VideoAdPlayer interface so IMA drives ad playback through it.
 * IMA calls loadAd to record the ad's media info and load its URL, and play, pause and stop then
 * map onto the wrapper. Each IMA callback is wrapped in a VideoAdPlayerCallbackAdapter and
 * registered with both the wrapper and the main-content notifier. The adapter reads mediaInfo
 * through a property reference, so it sees the ad loaded most recently.
 */
package com.bitmovin.player.core.ads

import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.ima.AdStateNotifier
import com.bitmovin.player.core.util.TimeUnits
import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate

internal class ImaVideoAdPlayer(
    private val bitmovinVideoAdPlayer: PlayerWrapper,
    private val imaMainContentObserver: AdStateNotifier,
    private val onWarning: (PlayerEvent) -> Unit
) : VideoAdPlayer {
    /**
     * Set only by loadAd; because it is lateinit, an adapter that reads it before the first loadAd
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mediaInfo: AdMediaInfo
    /**
     * Only reports: callers run the playback action first, so a null from IMA produces a warning
     * event but does not prevent the play, pause or stop.
     */
    private fun AdMediaInfo?.reportNullMediaInfo(functionName: String) {
        if (this == null) {
            onWarning(
                PlayerEvent.Warning(
                    code = PlayerWarningCode.InconsistentStateInIma,
                    message = "Received illegal nullability from IMA in `$functionName`"
                )
            )
        }
    }

    override fun addCallback(videoAdPlayerCallback: VideoAdPlayerCallback) {
        VideoAdPlayerCallbackAdapter(videoAdPlayerCallback, ::mediaInfo).let {
            bitmovinVideoAdPlayer.addVideoAdPlayerCallback(it)
            imaMainContentObserver.addCallback(it)
        }
    }

    override fun getAdProgress(): VideoProgressUpdate {
        return when {
            // A negative duration is treated as not ready, so IMA gets VIDEO_TIME_NOT_READY
            // instead of a progress value.
            bitmovinVideoAdPlayer.duration < 0 -> VideoProgressUpdate.VIDEO_TIME_NOT_READY
            else -> VideoProgressUpdate(
                TimeUnits.secondsFromDouble(bitmovinVideoAdPlayer.currentTime),
                TimeUnits.secondsFromDouble(bitmovinVideoAdPlayer.duration)
            )
        }
    }

    override fun getVolume(): Int = bitmovinVideoAdPlayer.volume

    override fun loadAd(mediaInfo: AdMediaInfo, podInfo: AdPodInfo) {
        this.mediaInfo = mediaInfo
        bitmovinVideoAdPlayer.loadUrl(mediaInfo.url)
    }

    override fun pauseAd(adMediaInfo: AdMediaInfo?) {
        bitmovinVideoAdPlayer.pause()
        adMediaInfo.reportNullMediaInfo("pauseAd")
    }

    override fun playAd(adMediaInfo: AdMediaInfo?) {
        bitmovinVideoAdPlayer.play()
        adMediaInfo.reportNullMediaInfo("playAd")
    }

    override fun release() {
        bitmovinVideoAdPlayer.unload()
    }

    /**
     * A new adapter is built here, so removal from both registries depends on the adapter's equals
     * and hashCode, which delegate to the wrapped IMA callback.
     */
    override fun removeCallback(videoAdPlayerCallback: VideoAdPlayerCallback) {
        VideoAdPlayerCallbackAdapter(videoAdPlayerCallback, ::mediaInfo).let {
            bitmovinVideoAdPlayer.removeVideoAdPlayerCallback(it)
            imaMainContentObserver.removeCallback(it)
        }
    }

    /**
     * Unloads rather than pauses, the same as release.
     */
    override fun stopAd(adMediaInfo: AdMediaInfo?) {
        bitmovinVideoAdPlayer.unload()
        adMediaInfo.reportNullMediaInfo("stopAd")
    }
}
