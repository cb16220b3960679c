/*
 * Turns ad listener callbacks into player events on the given emitter. A single `playing` flag
 * links the callbacks: it is cleared when a source loads and set by `onAdPauseAt`. `onAdSkipTime`
 * emits `Playing` only while that flag is set, so it stays silent until `onAdPauseAt` has run
 * after the last source load.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.events.PlayerEventSource

internal class AdPlayerEventForwarder(
    private val eventEmitter: PlayerEventSource,
) : AdEventListener {
    private var playing = false

    override fun onSourceLoaded(sourceConfig: SourceConfig) {
        // Each newly loaded source starts with `onAdSkipTime` silenced.
        playing = false
    }

    override fun onAdPauseAt(time: Double) {
        eventEmitter.emit(PlayerEvent.Play(time))
        // Set only after `Play` is emitted, so `Play` always comes before any `Playing`.
        playing = true
    }

    override fun onAdSkipTime(time: Double) {
        if (playing) {
            eventEmitter.emit(PlayerEvent.Playing(time))
        }
    }

    override fun onAdStart() {
        eventEmitter.emit(PlayerEvent.StallStarted())
    }

    override fun onAdSkip() {
        eventEmitter.emit(PlayerEvent.StallEnded())
    }

    override fun onAdProgress(time: Double) {
        eventEmitter.emit(PlayerEvent.Paused(time))
    }

    override fun onSeek(time: Double, seekTarget: Double) {
        // Only `time` reaches the event, and `seekTarget` is not passed on.
        eventEmitter.emit(PlayerEvent.TimeChanged(time))
    }
}
