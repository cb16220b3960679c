/*
 * Logs player events to Android logcat when debug logging is on. Each event class in the config's
 * four level lists gets a subscriber that prints the event at that list's priority. Logging is
 * checked once per call, so emitters set up while it is off never log.
 */
package com.bitmovin.player.core.internal.debug

import android.util.Log
import com.bitmovin.player.api.DebugConfig
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventEmitter
import com.bitmovin.player.api.logging.LoggingEventConfig
import com.bitmovin.player.core.internal.InternalPlayerApi
import kotlin.reflect.KClass

@InternalPlayerApi
fun <E : Event> maybeSetupDebugLogging(eventEmitter: EventEmitter<in E>, config: LoggingEventConfig<out E>) {
    if (!DebugConfig.isLoggingEnabled()) return

    val tag: String = config.tag
    // Tag each log line with the emitter's identity so several emitters can be told apart
    val instance = "$tag(${eventEmitter.hashCode().toString(16)})"
    eventEmitter.subscribeAll(config.debugEvents) { event ->
        Log.println(Log.DEBUG, instance, "$event")
    }
    eventEmitter.subscribeAll(config.infoEvents) { event ->
        Log.println(Log.INFO, instance, "$event")
    }
    eventEmitter.subscribeAll(config.warningEvents) { event ->
        Log.println(Log.WARN, instance, "$event")
    }
    eventEmitter.subscribeAll(config.errorEvents) { event ->
        Log.println(Log.ERROR, instance, "$event")
    }
}

/**
 * Registers the same block once per listed class, so an empty list subscribes nothing.
 */
private fun <E : Event> EventEmitter<in E>.subscribeAll(events: List<KClass<out E>>, block: (E) -> Unit) {
    for (event in events) {
        on(event, block)
    }
}
