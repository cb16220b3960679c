/*
 * Wraps an IntervalTimer built with this object as its observable, and forwards listener
 * subscriptions to an EventDispatcher.
 */
package app.player.state

import app.ssai.analytics.EventDispatcher
import app.ssai.analytics.Observable

public class ObservableTimer(interval: Long, duration: Long) : Observable<ResetTimerListener>
{
    private val observableSupport = EventDispatcher<ResetTimerListener>()
    private val timer = IntervalTimer(interval, duration, this)
    public var isRunning = false
        private set

    fun start()
    {
        // Starting and setting isRunning under one lock keeps the flag in step with concurrent
        // cancel calls.
        synchronized(this) { timer.start(); isRunning = true }
    }

    fun cancel()
    {
        synchronized(this) { timer.cancel(); isRunning = false }
    }
    override fun subscribe(listener: ResetTimerListener) { observableSupport.subscribe(listener) }
    override fun unsubscribe(listener: ResetTimerListener) { observableSupport.unsubscribe(listener) }
}
