/*
 * Sends events straight to the backend, each wrapped in an EventQueueCallback tied to this sender.
 * It also drains a cached event queue, one event per flush signal. Flush signals go through a
 * conflated channel, which a flow launched in ioScope consumes. Each signal pops a plain event
 * first and falls back to an ad event only when no plain event is queued.
 */
package mercury.queue

import analytics.dtos.AdEventData
import analytics.dtos.EventData
import event.queue.EventSource
import events.CacheFlushingEventSender
import events.ErrorCallback
import events.EventBackend
import events.EventSender
import events.SendCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Sends events through the backend and, on each flush request, sends the next event
 * cached in the event queue.
 */
class CachingEventSender(ioScope: CoroutineScope, private val backend: EventBackend,
                         private val eventQueue: EventSource) : EventSender, CacheFlushingEventSender {

    /**
     * CONFLATED keeps at most one pending signal, so trySend never suspends. For example, three
     * flush requests during one running send lead to just one more pop.
     */
    private val channel = Channel<Unit>(Channel.CONFLATED)

    /**
     * The collector starts at construction and keeps running for as long as ioScope stays active.
     */
    init {
        channel
            .consumeAsFlow()
            .onEach { sendNextCachedEvent() }
            .launchIn(ioScope)
    }

    override fun send(eventData: EventData) = send(eventData, null, null)

    override fun sendAd(eventData: AdEventData) = sendAd(eventData, null, null)

    override fun send(eventData: EventData, callback: SendCallback?, errorCallback: ErrorCallback?) {
        // The third argument is 0 here and 1 in sendAd, which is the only difference between the
        // two callbacks.
        backend.send(eventData, EventQueueCallback(this, callback, 0), errorCallback)
    }

    override fun sendAd(eventData: AdEventData, callback: SendCallback?, errorCallback: ErrorCallback?) {
        backend.sendAd(eventData, EventQueueCallback(this, callback, 1), errorCallback)
    }

    override fun startCacheFlushing() {
        // just mark it as dirty
        channel.trySend(Unit)
    }

    /**
     * Returns the send result, or false when both queues are empty. The flow ignores this value.
     */
    private suspend fun sendNextCachedEvent(): Boolean {
        val eventData = eventQueue.popEvent()
        return if (eventData != null) {
            sendSuspended(eventData)
        } else {
            val adEventData = eventQueue.popAdEvent()
            if (adEventData != null) {
                sendAdSuspended(adEventData)
            } else {
                false
            }
        }
    }
}
