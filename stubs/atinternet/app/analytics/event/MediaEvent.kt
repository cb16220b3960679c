// Stand-in for the analytics SDK's media event, handed to the listener around buffering.
package app.analytics.event

data class MediaEvent(val contentId: String, val name: String)
