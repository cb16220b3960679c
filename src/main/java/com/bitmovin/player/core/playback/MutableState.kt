package com.bitmovin.player.core.playback

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * A simple implementation of [ObservableSource] that holds a single value in a thread-safe manner.
 */
class MutableState<T>(initialValue: T) : ObservableSource<T> {
    private val _flow = MutableStateFlow(initialValue)
    override val flow: StateFlow<T>
        get() = _flow

    /**
     * Atomically updates the value of the state based on the current value.
     * Ensures that updates to this source will happen in a thread-safe manner.
     *
     * @param function A function that transforms the current value into a new value.
     */
    override fun observe(function: (T) -> T) {
        // Retries until no other thread changed the value between the read and the set. function
        // may therefore run more than once for a single update.
        do {
            val currentValue = _flow.value
        } while (!_flow.compareAndSet(currentValue, function(currentValue)))
    }

    override val value: T
        get() = flow.value
}
