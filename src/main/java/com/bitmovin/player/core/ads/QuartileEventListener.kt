/*
 * Turns TimeChanged events into ad progress callbacks. Every event is forwarded as onSeek with the
 * current time and duration, and each quartile fires onQuartile once when playback passes its
 * share of the duration.
 */
package com.bitmovin.player.core.ads

import com.bitmovin.player.api.advertising.AdQuartile
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.ads2.AdProgressListener

internal class QuartileEventListener(
    private val getVideoAdPlayerCallbacks: () -> Iterable<AdProgressListener>,
    private val getCurrentTime: () -> Double,
    private val getDuration: () -> Double
) : EventListener<PlayerEvent.TimeChanged> {

    /**
     * Insertion order is kept, so a jump past several quartiles dispatches them first to third.
     */
    private val quartileStates = mutableMapOf(
        AdQuartile.FirstQuartile to false,
        AdQuartile.MidPoint to false,
        AdQuartile.ThirdQuartile to false
    )

    @Synchronized
    override fun onEvent(event: PlayerEvent.TimeChanged) {
        getVideoAdPlayerCallbacks().forEach {
            it.onSeek(getCurrentTime.invoke().toDouble(), getDuration.invoke().toDouble())
        }
        val totalDuration = getDuration().toDouble()
        // A zero duration skips the quartile checks to avoid dividing by zero; the onSeek calls
        // above still run.
        if (totalDuration == 0.0) return
        quartileStates.keys.forEach {
            // Falling below a quartile clears it, so seeking back re-arms it. Example: duration 20
            // and time 10 give 0.5, so quartiles at or below 0.5 fire once and the rest are
            // cleared.
            if (event.time / totalDuration < it.percentage) {
                quartileStates[it] = false
                return@forEach
            }
            if (quartileStates[it] == true) return@forEach
            quartileStates[it] = true
            dispatchQuartile(it)
        }
    }

    private fun dispatchQuartile(quartile: AdQuartile) {
        getVideoAdPlayerCallbacks().forEach {
            it.onQuartile(quartile)
        }
    }
}
