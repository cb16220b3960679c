/*
 * Emits private events and registers callbacks either for one event type or for every event. The
 * two ErrorCallback overloads register that callback's onEvent, and the typed overload first
 * converts the Java Class to a KClass.
 */
package com.bitmovin.player.core.events

import kotlin.reflect.KClass

interface PrivateEventSource {
    fun emit2(event: PrivateEvent)

    fun addWildcardCallback(callback: (PrivateEvent) -> Unit)

    fun addCallback(
        eventType: KClass<*>,
        callback: (PrivateEvent) -> Unit,
    )

    fun addWildcardListener(listener: ErrorCallback) = addWildcardCallback(listener::onEvent)

    fun addTypedListener(
        eventClass: Class<*>,
        listener: ErrorCallback,
    ) = addCallback(eventClass.kotlin, listener::onEvent)
}
