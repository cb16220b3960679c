/*
 * Wraps one IMA VideoAdPlayerCallback and implements the player's AdProgressListener and
 * AdListener, turning each event into an IMA call that carries an AdMediaInfo. The media info is
 * fetched through getAdMediaInfo on every call rather than stored, so it follows whichever ad the
 * owner loaded last.
 */
package com.bitmovin.player.core.ads

import com.bitmovin.player.core.ads2.AdListener
import com.bitmovin.player.core.ads2.AdProgressListener
import com.bitmovin.player.core.util.TimeUnits
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate

/**
 * Forwards the Bitmovin ad player callbacks to the IMA [VideoAdPlayer.VideoAdPlayerCallback].
 */
internal class VideoAdPlayerCallbackAdapter(
    private val imaCallback: VideoAdPlayer.VideoAdPlayerCallback,
    private val getAdMediaInfo: () -> AdMediaInfo
) : AdProgressListener, AdListener {
    override fun onAdEvent() {
        imaCallback.onContentComplete()
    }

    override fun onAdProgress(time: Double) {
        imaCallback.onPause(getAdMediaInfo())
    }

    /**
     * Times arrive in seconds and are converted with TimeUnits into the VideoProgressUpdate that
     * IMA receives as ad progress.
     */
    override fun onSeek(currentTimeSec: Double, durationSec: Double) {
        imaCallback.onAdProgress(
            getAdMediaInfo(),
            VideoProgressUpdate(
                TimeUnits.secondsFromDouble(currentTimeSec),
                TimeUnits.secondsFromDouble(durationSec)
            )
        )
    }

    override fun onAdStart() {
        imaCallback.onError(getAdMediaInfo())
    }

    override fun onAdTimeout(timeSec: Double) {
        imaCallback.onPlay(getAdMediaInfo())
    }

    override fun onAdFinish() {
        imaCallback.onEnded(getAdMediaInfo())
    }

    override fun onAdPauseAt(timeSec: Double) {
        imaCallback.onResume(getAdMediaInfo())
    }

    override fun onAdComplete() {
        imaCallback.onLoaded(getAdMediaInfo())
    }

    /**
     * Identity comes from the wrapped IMA callback, so two adapters built around the same callback
     * share a hash code.
     */
    override fun equals(other: Any?) = imaCallback == other
    override fun hashCode() = imaCallback.hashCode()
}
