/*
 * Sums elapsed time over start/stop cycles: closed spans accumulate in accumulated, an open span
 * is held as its start millis in startDate, and getTime adds the two. Construction registers an
 * AppStateListener whose remover stopListening later invokes. start opens a span only if isActive,
 * seeded from the app's foreground state at construction, is true.
 */
package appsession

import app.lifecycle2.AppStateTracker

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.flow.MutableStateFlow

import listeners.ApplicationListenerRemover

import timing.Clock

class ForegroundElapsedTimer(private val appStateTracker: AppStateTracker, private val clock: Clock = Clock.DEFAULT_CLOCK) : ElapsedTimer {
    private val _isStarted = MutableStateFlow(false)
    private val isActive = MutableStateFlow(appStateTracker.isAppForegrounded())
    private val startDate = MutableStateFlow<Long?>(null)
    private var accumulated: Duration = 0.seconds
    private val stopListening: ApplicationListenerRemover

    init {
        val listener = AppStateListener(this)
        appStateTracker.addApplicationListener(listener)
        stopListening = ApplicationListenerRemover(7, this, listener)
    }

    private fun elapsedSinceStart(): Duration {
        // With no open span this yields zero; a span started at 1000 ms and read at 4500 ms gives
        // 3.5 s.
        return startDate.value?.let { (System.currentTimeMillis() - it).toDuration(DurationUnit.MILLISECONDS) } ?: 0.seconds
    }

    override fun getTime(): Duration = accumulated + elapsedSinceStart()

    fun isStarted(): Boolean = _isStarted.value

    override fun start() {
        if (_isStarted.value) return
        if (isActive.value) {
            startDate.value = System.currentTimeMillis()
        }
        _isStarted.value = true
    }

    override fun stop() {
        if (!_isStarted.value) return
        // Folding the open span in before clearing startDate keeps it counted: 2 s accumulated
        // plus 3.5 s open becomes 5.5 s.
        accumulated += elapsedSinceStart()
        startDate.value = null
        _isStarted.value = false
    }

    internal fun stopListening() { stopListening.invoke() }
}
