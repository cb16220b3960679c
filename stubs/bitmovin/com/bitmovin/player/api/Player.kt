// Stand-in for the video player SDK's Player: keeps the player's state and sends its events to the
// listeners registered with on(); no media pipeline runs behind it.
package com.bitmovin.player.api

import android.content.Context
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import kotlin.reflect.KClass

interface Player {
    val isPlaying: Boolean
    val isCasting: Boolean
    /** Playback position of the loaded source, in seconds. */
    val currentTime: Double
    /** Length of the loaded source in seconds, 0 while it is unknown. */
    val duration: Double
    val source: Source?

    fun load(sourceConfig: SourceConfig)
    fun load(source: Source)
    fun play()
    fun pause()
    fun unload()
    fun destroy()
    fun castStop()

    fun <E : Event> on(eventClass: KClass<E>, action: (E) -> Unit)
    fun <E : Event> on(eventClass: Class<E>, eventListener: EventListener<in E>)
    fun <E : Event> off(action: (E) -> Unit)

    companion object {
        operator fun invoke(context: Context, playerConfig: PlayerConfig): Player =
            LocalPlayer(context, playerConfig)
    }
}
