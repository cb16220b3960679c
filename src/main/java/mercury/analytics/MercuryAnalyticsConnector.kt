/*
 * Turns analytics events into Mercury events that the scheduler stores. Each logged event is
 * mapped on a background coroutine into zero or more events plus client fields, which are
 * serialized and handed to the scheduler as one batch. A send request flushes the scheduler. The
 * dependency holders are read at construction, so creating the connector builds the scheduler, the
 * mapper and the context.
 */
package mercury.analytics

import analytics.AnalyticsListener
import com.obleno.common.analytics.AnalyticsEvent
import com.obleno.mercury.plugin.internal.db.MercuryEvent
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Logger
import tracking.toProto

private const val LOG_TAG = "MercuryAnalyticsConnect"

internal class MercuryAnalyticsConnector(dependencies: MercuryPluginDependencies) : AnalyticsListener,
    CoroutineScope {
    private val eventScheduler = dependencies.eventScheduler.value
    private val mapper = dependencies.mapper.value
    override val coroutineContext: CoroutineContext = dependencies.coroutineContext.value

    override fun onLog(analyticsEvent: AnalyticsEvent) {
        launch {
            try {
                val events = mapper.mapEvents(analyticsEvent)
                if (events.isNotEmpty()) {
                    // The client fields come from the last mapped event only, and the same bytes
                    // are attached to every event in the batch.
                    val clientFields = mapper.mapClientFields(analyticsEvent, events.last())
                    eventScheduler.schedule(events.map {
                        val mercuryEvent = it.toProto()
                        // Each row gets id 0 and a fresh random UUID, while the event type string
                        // is the same for every event.
                        MercuryEvent(
                            0,
                            UUID.randomUUID().toString(),
                            "sxmp_pax_beta1_media_ad_lifecycle",
                            mercuryEvent.toByteArray(),
                            clientFields.toByteArray()
                        )
                    })
                }
            } catch (e: Exception) {
                // Any exception from mapping or scheduling is logged and the event is dropped;
                // nothing here tries it again.
                Logger.e(LOG_TAG, "error while mapping analytics event", e)
            }
        }
    }

    override fun onSend() {
        eventScheduler.flush()
    }
}
