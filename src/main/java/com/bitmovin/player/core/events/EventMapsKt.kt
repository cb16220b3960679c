/*
 * Lookup helpers over the bus maps, keyed by exact runtime class: findHandlers picks the
 * subscriptions an event reaches under the filters, and the other finders locate entries holding
 * an action.
 */
package com.bitmovin.player.core.events

import com.bitmovin.player.api.event.Event
import kotlin.reflect.KClass

internal fun <T : Any> MutableMap<KClass<*>, MutableList<T>>.getListeners(
    eventClass: KClass<*>,
): List<T> = get(eventClass) ?: emptyList()

internal fun MutableMap<KClass<*>, SubscriptionHolder>.getSubscriptions(
    eventClass: KClass<*>,
) = get(eventClass)

private val Event.eventClass: KClass<*>
    get() = this::class

private val List<Subscription>.safeClone: MutableList<Subscription>
    get() = toMutableList()

internal fun MutableMap<KClass<*>, MutableList<PrivateSubscription>>.findListeners(
    action: Function1<*, *>,
) = filterValues { listeners -> listeners.any { it.action == action } }.toList()

internal fun MutableMap<KClass<*>, SubscriptionHolder>.findSubscriptions(
    action: Function1<*, *>,
) = filterValues { holder ->
    holder.internal.any { it.action == action } || holder.external.any { it.action == action }
}.toList()

internal fun MutableMap<KClass<*>, SubscriptionHolder>.findHandlers(
    event: Event,
    filters: List<(KClass<*>) -> Boolean>,
): List<Subscription> {
    val subscriptions = get(event.eventClass) ?: return emptyList()
    // With no filters, all returns true, so every subscription is reached.
    val respectsFilters = filters.all { it(event.eventClass) }

    if (!respectsFilters) {
        if (subscriptions.internal.isNotEmpty()) {
            val name = event.eventClass.simpleName
            val count = subscriptions.internal.size
        }
        // Any rejecting filter limits delivery to a copy of the external list.
        return subscriptions.external.safeClone
    }

    // External subscriptions run before internal ones.
    return subscriptions.external + subscriptions.internal
}
