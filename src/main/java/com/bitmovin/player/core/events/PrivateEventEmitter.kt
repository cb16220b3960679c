/*
 * Adds registration of private-event callbacks to the internal and Java emitter contracts. A
 * listener can be registered for one event class or as a wildcard for every event. Each kind has a
 * matching removal call that takes the same listener.
 */
package com.bitmovin.player.core.events

import com.bitmovin.player.api.event.JavaEventEmitter
import com.bitmovin.player.core.internal.InternalEventEmitter
import kotlin.reflect.KClass

interface PrivateEventEmitter : InternalEventEmitter, JavaEventEmitter {
    fun addWildcardListener(listener: (PrivateEvent) -> Unit)

    fun addListener(
        eventClass: KClass<*>,
        listener: (PrivateEvent) -> Unit,
    )

    fun removeListener(
        eventClass: KClass<*>,
        listener: (PrivateEvent) -> Unit,
    )

    fun removeWildcardListener(listener: (PrivateEvent) -> Unit)
}
