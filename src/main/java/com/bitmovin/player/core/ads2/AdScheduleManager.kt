/*
 * Publishes the ad breaks of a changing ad schedule as a state flow and emits an AdScheduleChanged
 * event for each change. One coroutine tracks the schedule and its breaks' states; a second turns
 * each newly published list into an event that also carries the previous list.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.ads4.AdBreakImpl
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.scope.PlayerScope2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class AdScheduleManager(
    playbackSessionCoroutineScope: PlayerScope2,
    adSchedule: AdSchedule,
    private val playerEventEmitter: PlayerEventSource,
) {
    private val scope = playbackSessionCoroutineScope.createMainScope("public ad schedule scope")

    private val adBreaksState = MutableStateFlow<List<AdBreakImpl>>(emptyList())
    val adBreaks = adBreaksState.asStateFlow()

    init {
        scope.launch {
            // collectLatest cancels the combine for the previous schedule when a new one arrives.
            adSchedule.schedule.collectLatest { scheduleItems ->
                val adBreakStates = scheduleItems.map { it.adBreakState }

                // combine over no flows emits nothing, so the empty case is handled here or the
                // old list would remain.
                if (adBreakStates.isEmpty()) {
                    adBreaksState.update { emptyList() }
                    return@collectLatest
                }

                combine(adBreakStates) { adBreaks ->
                    // only publicly accessible, if it has a fixed schedule
                    adBreaks.filter { !it.scheduleTime.isInfinite() }
                }.collect { adBreaks ->
                    adBreaksState.update { adBreaks }
                }
            }
        }

        scope.launch {
            var oldSchedule: List<AdBreakImpl> = emptyList()
            // drop(1) skips the initial empty value so no event fires at startup; the state flow
            // only emits distinct lists.
            adBreaks.drop(1).collect { adBreaks ->
                playerEventEmitter.emit(PlayerEvent.AdScheduleChanged(oldSchedule, adBreaks))
                oldSchedule = adBreaks
            }
        }
    }
}
