// Stand-in for the tracker SDK's listener.
package app.analytics

import app.analytics.event.MediaEvent
import app.analytics.event.OptOutEvent
import app.analytics.event.TrackingEvent

interface TrackerListener {
    fun bufferPlay(event: MediaEvent)
    fun bufferStop(event: MediaEvent)
    fun optOut(event: OptOutEvent)
    fun readyToSend(event: TrackingEvent)
    fun requested(event: TrackingEvent)
}
