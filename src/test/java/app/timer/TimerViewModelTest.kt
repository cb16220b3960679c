/*
 * Checks TimerViewModel instances that share one TimerRepository, using the Robolectric main
 * looper's clock to advance time without real waiting. A timer started in one instance is visible
 * in another, counts down as the looper idles, and clears its duration when it runs out. A
 * selected timer only starts counting after startCountdown, and cancelTimer stops it.
 */
package app.timer

import android.os.Looper
import app.alarm.TimerRepository
import app.core.TimerDuration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TimerViewModelTest {
    private val repository = TimerRepository(RuntimeEnvironment.getApplication())

    @Test
    fun timerRunsOutAndIsSharedBetweenScreens() {
        val bottomBar = TimerViewModel(repository)
        val sheet = TimerViewModel(repository)

        sheet.startTimer(TimerDuration.FiveMinutes)
        assertEquals(TimerDuration.FiveMinutes, bottomBar.timerDuration.value)
        // Two of the five minutes pass, leaving 3 × 60 000 = 180 000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.MINUTES)
        assertEquals(3 * 60_000L, bottomBar.remainingMs)

        // The remaining three minutes reach zero, and both instances then see a null duration.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.MINUTES)
        assertNull(bottomBar.timerDuration.value)
        assertEquals(0L, sheet.remainingMs)
    }

    @Test
    fun selectedTimerWaitsForCountdownAndCancelStopsIt() {
        val viewModel = TimerViewModel(repository)

        viewModel.selectTimer(TimerDuration.TenMinutes)
        // Selecting a timer alone leaves the remaining time at zero.
        assertEquals(0L, viewModel.remainingMs)
        viewModel.startCountdown()
        assertEquals(10 * 60_000L, viewModel.remainingMs)

        viewModel.cancelTimer()
        // Idling past the full ten minutes shows that nothing comes back after the cancel.
        shadowOf(Looper.getMainLooper()).idleFor(15, TimeUnit.MINUTES)
        assertNull(viewModel.timerDuration.value)
        assertEquals(0L, viewModel.remainingMs)
    }
}
