// Stand-in for the tracker SDK's configuration, set through Builder.
package app.analytics

class TrackerConfig private constructor(
    val collectDomain: String,
    val siteId: Int,
    val listener: TrackerListener?,
    val heartbeatEnabled: Boolean,
    val offlineEnabled: Boolean,
) {
    class Builder {
        var collectDomain: String = ""
        var siteId: Int = 0
        var listener: TrackerListener? = null
        var heartbeatEnabled: Boolean = false
        var offlineEnabled: Boolean = false

        fun build(): TrackerConfig = TrackerConfig(collectDomain, siteId, listener, heartbeatEnabled, offlineEnabled)
    }
}
