package com.bitmovin.player.core.events

import android.os.Handler
import com.bitmovin.player.api.event.Event
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock
import kotlin.reflect.KClass

/**
 * A simple event bus to register for and trigger events.
 *
 * Listeners are only called for events of exactly the event class they were registered for.
 *
 * @param mainHandler The handler that should be used to perform other necessary tasks on the main thread.
 */
internal abstract class BaseEventBus(
    private val mainHandler: Handler,
) : PrivateEventEmitter, PrivateEventSource {
    /**
     * Two separate fair locks: this one guards subscriptionsByClass and filters, listenerLock
     * guards listenersByClass, so the emitEvent and dispatchEvent paths never wait on each other.
     * Fair mode grants the lock roughly in arrival order.
     */
    private val subscriptionLock = ReentrantReadWriteLock(true)
    private val listenerLock = ReentrantReadWriteLock(true)

    /**
     * Every change stores a newly built holder instead of editing the stored one.
     */
    private val subscriptionsByClass = hashMapOf<KClass<*>, SubscriptionHolder>()
    /**
     * Every change stores a new list and never edits an old one. A list read under the read lock
     * therefore stays unchanged while dispatchEvent iterates it outside the lock.
     */
    private val listenersByClass = hashMapOf<KClass<*>, MutableList<PrivateSubscription>>()
    /**
     * When any of these rejects an event class, findHandlers leaves out the holder's internal
     * list.
     */
    private val filters = mutableListOf<(KClass<*>) -> Boolean>()

    private inline fun <T> ReentrantReadWriteLock.readLocked(block: () -> T): T {
        return readLock().withLock(block)
    }

    // Releases held read locks before taking the write lock and reacquires them afterwards.
    private inline fun <T> ReentrantReadWriteLock.writeLocked(block: () -> T): T {
        // A read lock cannot be upgraded. Asking for the write lock while this thread still holds
        // read locks would block forever, so those read holds are released first.
        val readLock = readLock()
        // A thread that already holds the write lock may take it again while keeping its read
        // holds, so nothing is released in that case.
        val readHoldCount = if (writeHoldCount == 0) this.readHoldCount else 0

        // Another writer may run between this release and taking the write lock, so block has to
        // read the current state itself.
        repeat(readHoldCount) { readLock.unlock() }

        return writeLock().withLock {
            try {
                block()
            } finally {
                // The read holds are taken back while the write lock is still held, which the lock
                // permits. This runs in finally, so it also happens when block throws or returns
                // early. Example: two read holds are released, the write runs, then two read holds
                // are taken again.
                repeat(readHoldCount) { readLock.lock() }
            }
        }
    }

    /**
     * Listeners are copied under the read lock and called outside it, in registration order, so an
     * action may add or remove listeners without blocking.
     */
    fun dispatchEvent(event: TimestampedEvent) {
        listenerLock.readLocked { listenersByClass.getListeners(event::class) }.forEach { listener ->
            event.timestamp = System.currentTimeMillis()
            // A failing listener does not stop the others. If its action throws, the one-shot
            // removal below is skipped and the listener stays registered.
            runCatching {
                listener.action(event)
                if (listener.removeAfterExecution) {
                    // Matching is by action, so every listener of this class with the same action
                    // is removed, not only this entry.
                    removeListener(event::class, listener)
                }
            }.onFailure { error ->
                // Rethrow the original failure on the main thread.
                mainHandler.post { throw error }
            }
        }
    }

    /**
     * Handlers are collected under the read lock and run outside it. Each handler sees a fresh
     * timestamp taken just before it is called.
     */
    fun emitEvent(event: Event) {
        subscriptionLock.readLocked {
            subscriptionsByClass.findHandlers(event, filters)
        }.forEach { subscription ->
            event.timestamp = System.currentTimeMillis()
            runCatching {
                subscription.action(event)
                if (subscription.removeAfterExecution) {
                    // Removes every subscription of this class with the same action, from both
                    // lists.
                    removeSubscription(event::class, subscription)
                }
            }.onFailure { error ->
                // Rethrow the original failure on the main thread.
                mainHandler.post { throw error.cause ?: error }
            }
        }
    }

    /**
     * Emits the given event. All subscribed listeners will be called in the same thread the event was emitted from.
     *
     * @param event the event being emitted
     */
    override fun emit2(event: TimestampedEvent) {
        dispatchEvent(event)
    }

    /**
     * Add a listener for the given event type.
     * The listener is expected to be called on the same thread the event is happening from.
     *
     * @param eventClass The [KClass] defining the event type the listener should be called for.
     * @param action The action that should be performed when an event of the provided type is emitted
     */
    override fun addListener(eventClass: KClass<*>, action: (Event) -> Unit) {
        // With internal = true the subscription goes into the external list, which findHandlers
        // returns even when a filter rejects the event class.
        addSubscription(eventClass, Subscription(action), internal = true)
    }

    /**
     * Add a listener for the given event type. The listener is not executed while a filter rejects the event type.
     * The listener is expected to be called on the same thread the event is happening from.
     * The listener is removed after its first execution.
     *
     * @param eventClass The [KClass] defining the event type the listener should be called for.
     * @param action The action that should be performed when an event of the provided type is emitted
     */
    override fun next(eventClass: KClass<*>, action: (Event) -> Unit) {
        addSubscription(eventClass, Subscription(action, removeAfterExecution = true), internal = false)
    }

    /**
     * Add a listener for the given event type. The listener is not executed while a filter rejects the event type.
     * The listener is expected to be called on the same thread the event is happening from.
     *
     * @param eventClass The [KClass] defining the event type the listener should be called for.
     * @param action The action that should be performed when an event of the provided type is emitted
     */
    override fun on(eventClass: KClass<*>, action: (Event) -> Unit) {
        addSubscription(eventClass, Subscription(action), internal = false)
    }

    /**
     * Add a filter that every emitted event type has to pass for listeners added via [on] and [next] to be called.
     *
     * @param predicate The predicate to filter the event types.
     */
    override fun addWildcardListener(predicate: (KClass<*>) -> Boolean) {
        // Filters are matched by equality, so removal needs the same function instance. A
        // predicate added twice needs two removals.
        subscriptionLock.writeLocked {
            filters += predicate
        }
    }

    /**
     * Remove a filter that was added via [addWildcardListener].
     *
     * @param predicate The predicate that should be removed.
     */
    override fun removeWildcardListener(predicate: (KClass<*>) -> Boolean) {
        subscriptionLock.writeLocked {
            filters -= predicate
        }
    }

    /**
     * Remove the given action from the listeners of all event types that were added via [addCallback].
     *
     * @param action The action that should be removed.
     */
    override fun addWildcardCallback(action: (Event) -> Unit) {
        removeListenerFromAll(PrivateSubscription(action))
    }

    /**
     * Remove the given action from the listeners of all event types.
     *
     * @param action The action that should be removed.
     */
    override fun off(action: (Event) -> Unit) {
        // The new Subscription only carries the action. Matching is by action equality, so the
        // caller must pass the same function instance it registered.
        removeSubscriptionFromAll(Subscription(action))
    }

    /**
     * Add a listener for the given event class that is called for events emitted via [emit2].
     * The listener is expected to be called on the same thread the event is happening from.
     *
     * @param eventClass The [KClass] defining the event type the listener should be called for.
     * @param action The action that should be performed when an event of the provided type is emitted
     */
    override fun addCallback(eventClass: KClass<*>, action: (Event) -> Unit) {
        addListener(eventClass, PrivateSubscription(action))
    }

    /**
     * Add a listener for the given event type that is removed after its first execution.
     *
     * @param eventClass The [KClass] defining the event type the listener should be called for.
     * @param action The action that should be performed when an event of the provided type is emitted
     */
    override fun removeListener(eventClass: KClass<*>, action: (Event) -> Unit) {
        addSubscription(eventClass, Subscription(action, removeAfterExecution = true), internal = true)
    }

    /**
     * Remove a listener for the given event type.
     *
     * @param eventClass The [KClass] defining the event type the listener should be removed for.
     * @param action The listener which should be removed.
     */
    override fun off(eventClass: KClass<*>, action: (Event) -> Unit) {
        // Removes every match of the action in both lists of this event class.
        removeSubscription(eventClass, Subscription(action))
    }

    private fun removeListener(eventClass: KClass<*>, listener: PrivateSubscription) {
        listenerLock.writeLocked {
            val listeners = listenersByClass.getListeners(eventClass).filter { it.action != listener.action }
            listenersByClass[eventClass] = listeners.toMutableList()
        }
    }

    /**
     * Duplicates are kept: the same action added twice is called twice per event.
     */
    private fun addListener(eventClass: KClass<*>, listener: PrivateSubscription) {
        listenerLock.writeLocked {
            listenersByClass[eventClass] =
                (listenersByClass.getListeners(eventClass) + listener).toMutableList()
        }
    }

    /**
     * findListeners returns a copied list of pairs, so replacing map entries inside forEach does
     * not modify what is being iterated.
     */
    private fun removeListenerFromAll(listener: PrivateSubscription) {
        listenerLock.writeLocked {
            listenersByClass.findListeners(listener.action).forEach { (eventClass, listeners) ->
                listenersByClass[eventClass] =
                    listeners.filter { it.action != listener.action }.toMutableList()
            }
        }
    }

    /**
     * Duplicates are kept. internal = true appends to the external list and false appends to the
     * internal list.
     */
    private fun addSubscription(eventClass: KClass<*>, subscription: Subscription, internal: Boolean) {
        subscriptionLock.writeLocked {
            val current = subscriptionsByClass.getSubscriptions(eventClass)
            subscriptionsByClass[eventClass] = if (internal) {
                SubscriptionHolder(
                    internal = current?.internal.orEmpty(),
                    external = current?.external.orEmpty() + subscription,
                )
            } else {
                SubscriptionHolder(
                    internal = current?.internal.orEmpty() + subscription,
                    external = current?.external.orEmpty(),
                )
            }
        }
    }

    private fun removeSubscription(eventClass: KClass<*>, subscription: Subscription) {
        subscriptionLock.writeLocked {
            // This return leaves removeSubscription from inside the inline lambda. The finally in
            // writeLocked still runs, so the read holds are restored.
            val current = subscriptionsByClass.getSubscriptions(eventClass) ?: return
            subscriptionsByClass[eventClass] = SubscriptionHolder(
                internal = current.internal.filter { it.action != subscription.action },
                external = current.external.filter { it.action != subscription.action },
            )
        }
    }

    /**
     * findSubscriptions returns a copied list, so the map can be updated while iterating it.
     */
    private fun removeSubscriptionFromAll(subscription: Subscription) {
        subscriptionLock.writeLocked {
            subscriptionsByClass.findSubscriptions(subscription.action).forEach { (eventClass, current) ->
                subscriptionsByClass[eventClass] = SubscriptionHolder(
                    internal = current.internal.filter { it.action != subscription.action },
                    external = current.external.filter { it.action != subscription.action },
                )
            }
        }
    }
}
