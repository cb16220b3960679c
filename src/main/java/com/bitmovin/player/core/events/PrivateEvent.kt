/*
 * Sealed root of all private events; each event records its creation time in epoch milliseconds,
 * and that time can be overwritten later.
 */
package com.bitmovin.player.core.events

sealed class PrivateEvent {
    var timestamp: Long = System.currentTimeMillis()
}
