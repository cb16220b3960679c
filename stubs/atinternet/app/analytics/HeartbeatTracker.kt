// Stand-in for the tracker SDK's media helper: sends one event per playback step for a content,
// with its extra properties, the position and the heartbeat schedule set by the app.
package app.analytics

import android.util.SparseLongArray
import app.analytics.event.EventProperty

class HeartbeatTracker internal constructor(private val tracker: TrackerSdk, val contentId: String) {

    /** Seconds between heartbeats, by minute of playback from which they apply. */
    var heartbeat: SparseLongArray = SparseLongArray()

    private var extraProps: List<EventProperty> = emptyList()

    fun setExtraProps(vararg properties: EventProperty) {
        extraProps = properties.toList()
    }

    fun playbackStart(positionMs: Int, vararg properties: EventProperty) = send("av.start", positionMs, properties)

    fun playbackPaused(positionMs: Int, vararg properties: EventProperty) = send("av.pause", positionMs, properties)

    fun playbackResumed(positionMs: Int, vararg properties: EventProperty) = send("av.resume", positionMs, properties)

    fun playbackStopped(positionMs: Int, vararg properties: EventProperty) = send("av.stop", positionMs, properties)

    private fun send(name: String, positionMs: Int, properties: Array<out EventProperty>) {
        tracker.sendMedia(name, extraProps + properties + EventProperty("av_position", positionMs / 1000))
    }

    override fun toString(): String = "HeartbeatTracker(contentId=$contentId)"
}
