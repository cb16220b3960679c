package app.alarm

import android.content.Context
import android.media.AudioManager
import android.os.CountDownTimer
import android.os.SystemClock
import android.view.KeyEvent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.TimerDuration

/**
 * The one sleep timer of the app, shared by every TimerViewModel. When it runs out, playback is
 * paused through a media pause key sent to the active media session.
 */
class TimerRepository(private val context: Context) {

    private val _timerDuration = MutableLiveData<TimerDuration?>(null)

    // Null means no timer is selected or running.
    val timerDuration: LiveData<TimerDuration?> = _timerDuration

    private var countDown: CountDownTimer? = null
    private var endAtMs = 0L

    val remainingMs: Long
        get() = if (countDown == null) 0L else maxOf(0L, endAtMs - SystemClock.elapsedRealtime())

    fun select(duration: TimerDuration) {
        _timerDuration.value = duration
    }

    /**
     * Starts counting down the selected duration; a running countdown starts over.
     */
    fun startCountdown() {
        val duration = _timerDuration.value ?: return
        countDown?.cancel()
        endAtMs = SystemClock.elapsedRealtime() + duration.durationMs
        countDown = object : CountDownTimer(duration.durationMs, 1_000L) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                countDown = null
                _timerDuration.value = null
                pausePlayback()
            }
        }.start()
    }

    fun cancel() {
        countDown?.cancel()
        countDown = null
        _timerDuration.value = null
    }

    private fun pausePlayback() {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE))
        audioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE))
    }
}
