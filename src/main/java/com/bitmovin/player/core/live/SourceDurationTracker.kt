/*
 * Watches the source timeline and emits a DurationChanged event when the duration or live status
 * changes. The last seen state is kept as a DurationHolder, and each timeline update is compared
 * against it. No event is sent while the new state is live, nor when the old duration was unknown,
 * though the stored state is still replaced in both cases.
 */
package com.bitmovin.player.core.live

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.events.EventSource
import com.bitmovin.player.core.playback.MediaState
import com.bitmovin.player.core.scope.ContextScope
import com.bitmovin.player.core.util.TimeUnits
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class SourceDurationTracker(
    coroutineScope: ContextScope,
    private val sourceStore: MediaState,
    private val eventEmitter: EventSource,
) : Disposable {

    private val scope: CoroutineScope = coroutineScope.createMainScope()

    /**
     * Starts as unknown and not live, so the first known timeline is stored without emitting an
     * event.
     */
    private var lastDuration = DurationHolder(
        duration = DURATION_UNKNOWN,
        isLive = false,
    )

    init {
        scope.launch {
            sourceStore.source.timeline.stateFlow.collect { timeRange ->
                updateLastKnownDuration(timeRange)
            }
        }
    }

    private fun updateLastKnownDuration(timeRange: TimelineRange?) {
        // A null timeline counts as unknown duration and not live.
        val currentDuration = DurationHolder(
            duration = timeRange?.length?.let(TimeUnits::toDoubleSeconds) ?: DURATION_UNKNOWN,
            isLive = timeRange?.isDynamic == true,
        )

        if (lastDuration != currentDuration) {
            val previousDuration = lastDuration
            lastDuration = currentDuration
            // For example, a live timeline followed by a static 120-second one emits (infinity,
            // 120). An unknown duration followed by 120 emits nothing.
            if (previousDuration.duration != DURATION_UNKNOWN && !currentDuration.isLive) {
                eventEmitter.emit(
                    SourceEvent.DurationChanged(
                        if (previousDuration.isLive) {
                            // If the current duration is not infinite, but the previous duration was,
                            // we emit the DurationChanged event with infinite previous duration.
                            Double.POSITIVE_INFINITY
                        } else {
                            previousDuration.duration
                        },
                        currentDuration.duration,
                    ),
                )
            }
        }
    }

    override fun dispose() {
        scope.cancel()
    }

    private companion object {
        /**
         * Negative sentinel, so it can never be a real length.
         */
        private const val DURATION_UNKNOWN = -1.0
    }
}
