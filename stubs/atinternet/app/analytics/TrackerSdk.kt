// Stand-in for the tracker SDK: applies the event filters and the consent level to each event and
// keeps the events it would send in memory (sentEvents) in place of sending them to collectDomain.
package app.analytics

import android.content.Context
import app.analytics.consent.ConsentLevel
import app.analytics.event.EventFilter
import app.analytics.event.EventProperty
import app.analytics.event.OptOutEvent
import app.analytics.event.PropertyKey
import app.analytics.event.PropertyRegistry
import app.analytics.event.TrackingEvent
import app.analytics.sdk.AtInternetSdk
import java.util.UUID

class TrackerSdk private constructor(val config: TrackerConfig, private val atInternet: AtInternetSdk) {

    class Visitor(val visitorId: String)

    /**
     * Each instance gets a new random visitor id held only in memory, and init never uses its
     * context, whereas the tracker SDK stores its visitor id on the device and keeps it across
     * launches.
     */
    val visitor = Visitor(UUID.randomUUID().toString())
    val eventFilters: MutableList<EventFilter> = ArrayList()
    val sentEvents: MutableList<TrackingEvent> = ArrayList()

    fun sendEvents(vararg events: TrackingEvent) {
        for (event in events) {
            config.listener?.requested(event)
            if (atInternet.level == ConsentLevel.OPT_OUT) {
                config.listener?.optOut(OptOutEvent(event))
                continue
            }
            var properties = event.properties + eventFilters
                .filter { it.allowed && event.name in it.events }
                .flatMap { it.properties }
            if (atInternet.level == ConsentLevel.ESSENTIAL) {
                val registry = PropertyRegistry.instance
                if (event.name !in registry.allowedEvents) continue
                val keys = registry.propertiesByEvent["*"].orEmpty() + registry.propertiesByEvent[event.name].orEmpty()
                properties = properties.filter { PropertyKey(it.key) in keys }
            }
            val sent = TrackingEvent.Builder(event.name).properties(properties).build()
            config.listener?.readyToSend(sent)
            synchronized(sentEvents) { sentEvents += sent }
        }
    }

    fun mediaHelper(contentId: String): HeartbeatTracker = HeartbeatTracker(this, contentId)

    internal fun sendMedia(name: String, properties: List<EventProperty>) =
        sendEvents(TrackingEvent.Builder(name).properties(properties).build())

    companion object {
        @Volatile
        private var instance: TrackerSdk? = null

        fun init(context: Context, trackerConfig: TrackerConfig, atInternet: AtInternetSdk): TrackerSdk =
            TrackerSdk(trackerConfig, atInternet).also { instance = it }

        fun getInstance(): TrackerSdk = checkNotNull(instance) { "TrackerSdk.init was not called" }
    }
}
