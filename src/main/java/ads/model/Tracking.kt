/*
 * Pairs an event string with a URI; AdBreak keeps a list of these.
 */
package ads.model

data class Tracking(
    val event: String,
    val uri: String
)
