/*
 * Links a source emitter to the player emitter and creates the DASH factory instance.
 */
package com.bitmovin.player.core.factories

import android.annotation.SuppressLint
import com.bitmovin.media3.exoplayer.dash.a_2
import com.bitmovin.player.core.events.EventSource
import com.bitmovin.player.core.events.LoadListener
import com.bitmovin.player.core.events.PlayerEventSource

@SuppressLint("UnsafeOptInUsageError")
internal abstract class DashComponentFactory {

    companion object {
        fun connectEmitters(sourceEventEmitter: LoadListener, playerEventEmitter: PlayerEventSource): EventSource {
            // Returns the same source emitter it attached, typed as EventSource.
            sourceEventEmitter.attachPlayerEventEmitter(playerEventEmitter)
            return sourceEventEmitter
        }

        fun createDashFactory(): a_2 = a_2()
    }
}
