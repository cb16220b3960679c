package app.timer

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.alarm.TimerRepository
import app.core.TimerDuration

/**
 * The player's sleep-timer controls. Every screen gets its own instance, so the timer itself lives
 * in the shared [TimerRepository].
 */
class TimerViewModel(private val timerRepository: TimerRepository) : ViewModel() {

    val timerDuration: LiveData<TimerDuration?>
        get() = timerRepository.timerDuration

    val remainingMs: Long
        get() = timerRepository.remainingMs

    fun selectTimer(duration: TimerDuration) {
        timerRepository.select(duration)
    }

    fun startTimer(duration: TimerDuration) {
        timerRepository.select(duration)
        timerRepository.startCountdown()
    }

    fun startCountdown() {
        timerRepository.startCountdown()
    }

    fun cancelTimer() {
        timerRepository.cancel()
    }

    fun resetTimer() {
        timerRepository.cancel()
    }
}
