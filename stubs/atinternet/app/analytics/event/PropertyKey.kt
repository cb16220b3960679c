// Stand-in for the analytics SDK's property key, with the privacy keys the app allows in exempt mode.
package app.analytics.event

data class PropertyKey(val key: String) {
    companion object {
        val PRIVACY_MODE = PropertyKey("visitor_privacy_mode")
        val PRIVACY_CONSENT = PropertyKey("visitor_privacy_consent")
        val PRIVACY_VISITOR_ID = PropertyKey("visitor_privacy_id")
    }
}
