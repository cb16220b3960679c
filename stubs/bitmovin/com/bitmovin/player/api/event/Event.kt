// Stand-in for the video player SDK's event base type: every player and source event derives from it.
package com.bitmovin.player.api.event

abstract class Event {
    val timestamp: Long = System.currentTimeMillis()
}
