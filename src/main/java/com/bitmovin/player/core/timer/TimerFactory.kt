package com.bitmovin.player.core.timer

import java.util.Timer

private fun createTimer() = Timer()

/**
 * Factory to create `Timer` instances.
 */
class TimerFactory(private val provideTimer: () -> Timer) {
    // Every call invokes the provider; the default provider returns a new Timer each time.
    constructor(): this(::createTimer)

    fun getTimer() = provideTimer.invoke()

    companion object {
        /**
         * Creates a new `Timer` instance.
         */
        fun newTimer() = createTimer()
    }
}
