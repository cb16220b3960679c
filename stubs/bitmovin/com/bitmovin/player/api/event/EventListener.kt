// Stand-in for the video player SDK's event listener: receives the events it was registered for.
package com.bitmovin.player.api.event

fun interface EventListener<E : Event> {
    fun onEvent(event: E)
}
