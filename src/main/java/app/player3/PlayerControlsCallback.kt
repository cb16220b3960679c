/*
 * Translates play bar actions into PlayerViewModel calls. It reads the current value of the
 * content type, media metadata and current web radio only when an action fires, so each branch
 * reflects the state at tap time. Track skips for web radio, podcast and mixtape content log an
 * analytics event before skipping, using an id taken from the radio or from metadata. The seek
 * actions forward to rewind, fastForward or moveForward.
 */
package app.player3

import android.support.v4.media.MediaMetadataCompat
import androidx.compose.runtime.State
import androidx.lifecycle.LiveData
import app.cast2.PlayerViewModel
import fr.zenrevan.nrjnetwork.model.WebRadio
import ui.controls.PlayerContentType
import ui.controls.PlayBarAction

/**
 * Reading State.value here, outside composition, returns the latest value without subscribing.
 * currentWebRadio.value stays null until the LiveData has a value, and its analytic id is then
 * sent as null.
 */
class PlayerControlsCallback(
    private val player: PlayerViewModel,
    private val playbackState: State<PlayerContentType?>,
    private val currentWebRadio: LiveData<WebRadio?>,
    private val mediaMetadata: State<MediaMetadataCompat>
) : PlayBarAction {

    /** A tap on the bar itself opens the full player. */
    override fun invoke() {
        player.showFullscreenPlayer()
    }

    override fun onPreviousTrack() {
        // Only WEB_RADIO, PODCAST and MIXTAPE log before skipping; any other type, including a
        // null state, just skips.
        when (playbackState.value) {
            PlayerContentType.WEB_RADIO -> {
                // Log user action. clic on "Previous" button
                val webRadioAnalyticId = currentWebRadio.value?.analyticId
                player.sendEventNextPreviousZapWebRadio(webRadioAnalyticId, "zapPrevious240s")

                player.skipToPrevious()
            }
            PlayerContentType.PODCAST -> {
                // Log user action. clic on "Previous" button
                val item = mediaMetadata.value.getString("ANALYTIC_ID_PODCAST")
                player.sendEventNextPreviousPodcast(item, "previous")

                player.skipToPrevious()
            }
            PlayerContentType.MIXTAPE -> {
                // Log user action. clic on "Previous" button
                val mixtapeAnalyticId: String? = mediaMetadata.value.getString("ANALYTIC_ID_MIXTAPE")
                player.sendEventNextPreviousMixtape(mixtapeAnalyticId, "previous")

                player.skipToPrevious()
            }

            else -> player.skipToPrevious()
        }
    }

    override fun onGoBackward() {
        return
    }

    override fun onPlayPause() {
        player.playPause()
    }

    override fun onPlayStop() {
        player.playStop()
    }

    override fun onGoForward() {
        return
    }

    override fun onNextTrack() {
        // Mirrors onPreviousTrack with "next" labels, the same null handling and the same
        // log-then-skip order.
        when (playbackState.value) {
            PlayerContentType.WEB_RADIO -> {
                // Log user action. clic on "Next" button
                val webRadioAnalyticId = currentWebRadio.value?.analyticId
                player.sendEventNextPreviousZapWebRadio(webRadioAnalyticId, "zapNext240s")

                player.skipToNext()
            }
            PlayerContentType.PODCAST -> {
                // Log user action. clic on "Next" button
                val item = mediaMetadata.value.getString("ANALYTIC_ID_PODCAST")
                player.sendEventNextPreviousPodcast(item, "next")

                player.skipToNext()
            }
            PlayerContentType.MIXTAPE -> {
                // Log user action. clic on "Next" button
                val mixtapeAnalyticId: String? = mediaMetadata.value.getString("ANALYTIC_ID_MIXTAPE")
                player.sendEventNextPreviousMixtape(mixtapeAnalyticId, "next")

                player.skipToNext()
            }

            else -> player.skipToNext()
        }
    }

    /**
     * Unlike onNextWebRadio, this sends no analytics event before skipping.
     */
    override fun onPreviousWebRadio() {
        player.skipToPreviousWebRadio()
    }

    override fun onNextWebRadio() {
        // Log user action. clic on "Radio Track" button
        val webRadioAnalyticId = currentWebRadio.value?.analyticId
        // This uses sendEventNextPreviousWebRadio rather than the zap event that the track skips
        // send.
        player.sendEventNextPreviousWebRadio(webRadioAnalyticId, "next")

        player.skipToNextWebRadio()
    }

    override fun onPrevious4m() {
        // The amount 240 is passed explicitly here, as is 30 in onPrevious30s.
        player.rewind(240)
    }

    override fun onPrevious30s() {
        player.rewind(30)
    }

    override fun onPrevious15s() {
        // rewind is called with no argument, so the amount is decided in PlayerViewModel.
        player.rewind()
    }

    override fun onNext30s() {
        // The forward steps pass no amount; fastForward and moveForward are separate methods that
        // set their own.
        player.fastForward()
    }

    override fun onNext4m() {
        player.moveForward()
    }

    override fun onHd() {
        TODO("Not yet implemented")
    }

    override fun onChromecast() {
        TODO("Not yet implemented")
    }
}
