/*
 * Builds and sets an event only while a session exists. Otherwise block is never called.
 */
package com.bitmovin.player.core.ads.events

import com.bitmovin.player.core.ads4.AdPod

fun PlayerEventRegistry.reportEvent(block: (AdPod) -> AdEvent2) {
    session?.let { session ->
        val event = block(session)
        setState(event)
    }
}
