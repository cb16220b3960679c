/*
 * Forwards each event to the backend. The success callback is wrapped in a QueuedResultCallback,
 * and the error callback in a RetryingErrorCallback that holds the event and this sender. This
 * sender is itself an EventBackend, so the retrying callback receives a backend that applies the
 * same wrapping again. The eventQueue is only exposed as a property.
 */
package mercury.queue

import analytics.dtos.AdEventData
import analytics.dtos.EventData
import app.remoteconfig.RetryingErrorCallback
import event.queue.EventQueue
import events.ErrorCallback
import events.EventBackend
import events.EventSender
import events.SendCallback

/**
 * Event sender that forwards events to the backend, wrapping the given callbacks.
 */
class QueuedEventSender(
    private val backend: EventBackend,
    val eventQueue: EventQueue,
) : EventSender, EventBackend {

    override fun send(eventData: EventData) = send(eventData, null, null)

    override fun sendAd(eventData: AdEventData) = sendAd(eventData, null, null)

    override fun send(eventData: EventData, callback: SendCallback?, errorCallback: ErrorCallback?) {
        val sendCallback = QueuedResultCallback(callback, 0)
        // The caller's errorCallback is kept inside the wrapper instead of being passed to the
        // backend directly.
        val errCallback = RetryingErrorCallback(eventData, 7, this, errorCallback)
        backend.send(eventData, sendCallback, errCallback)
    }

    override fun sendAd(eventData: AdEventData, callback: SendCallback?, errorCallback: ErrorCallback?) {
        val sendCallback = QueuedResultCallback(callback, 1)
        val errCallback = RetryingErrorCallback(eventData, 8, this, errorCallback)
        backend.sendAd(eventData, sendCallback, errCallback)
    }
}
