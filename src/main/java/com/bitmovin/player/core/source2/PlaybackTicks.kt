/*
 * Provides one shared cold flow that emits Unit every second without end. Each collector runs its
 * own loop and timer.
 */
package com.bitmovin.player.core.source2

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlin.time.Duration.Companion.seconds

internal object PlaybackTicks {
    private val tickFlow: Flow<Unit> = flow {
        while (true) {
            delay(1.seconds)
            emit(Unit)
        }
    }

    fun getTickFlow(): Flow<Unit> {
        return tickFlow
    }
}
