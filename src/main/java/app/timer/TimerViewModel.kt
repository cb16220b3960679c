/*
 * Handles the player's sleep-timer actions by passing each call to TimerRepository. sendEventTimer
 * is the one method that reads the playback state, and it does so only to choose which tracker
 * event to send.
 */
package app.timer

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.alarm.TimerRepository
import app.analytics2.AtInternetTracker
import app.core.TimerDuration
import fr.zenrevan.nrj.player.PlaybackController
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ui.controls.PlayerContentType

/**
 * The player's sleep-timer controls. Every screen gets its own instance, so the timer itself lives
 * in the shared [TimerRepository].
 */
class TimerViewModel(private val timerRepository: TimerRepository) : ViewModel(), KoinComponent {

    /**
     * Both are resolved lazily through Koin's inject(), on first use rather than when the view
     * model is built.
     */
    private val tracker: AtInternetTracker by inject()
    private val playbackController: PlaybackController by inject()

    val timerDuration: LiveData<TimerDuration?>
        get() = timerRepository.timerDuration

    /**
     * Read from the repository on every access; the view model keeps no copy.
     */
    val remainingMs: Long
        get() = timerRepository.remainingMs

    fun selectTimer(duration: TimerDuration) {
        timerRepository.select(duration)
    }

    /**
     * The duration is selected before the countdown is started: the same two calls as selectTimer
     * followed by startCountdown.
     */
    fun startTimer(duration: TimerDuration) {
        timerRepository.select(duration)
        timerRepository.startCountdown()
    }

    fun startCountdown() {
        timerRepository.startCountdown()
    }

    /** Tracks the choice of a [time] minutes timer, as a timer of the player's current content. */
    fun sendEventTimer(time: String) {
        // The content type comes from the current metadata's "MEDIA_TYPE" string. For example, a
        // PODCAST type sends the podcast timer event, while OTHER sends nothing.
        when (PlayerContentType.fromMediaType(playbackController.currentMediaMetadata.value.getString("MEDIA_TYPE"))) {
            PlayerContentType.DIRECT -> tracker.sendEventOnCLickTimerLive(time)
            PlayerContentType.WEB_RADIO -> tracker.sendEventOnCLickTimerWebRadio(time)
            PlayerContentType.PODCAST -> tracker.sendEventOnCLickTimerPodcast(time)
            PlayerContentType.MIXTAPE -> tracker.sendEventOnCLickTimerMixtape(time)
            PlayerContentType.OTHER -> Unit
        }
    }

    fun cancelTimer() {
        timerRepository.cancel()
    }

    /**
     * Makes the same repository call as cancelTimer.
     */
    fun resetTimer() {
        timerRepository.cancel()
    }
}
