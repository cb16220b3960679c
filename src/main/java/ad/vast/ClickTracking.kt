/*
 * Holds a click-tracking URL with an optional id, the same shape as ClickThrough.
 */
package ad.vast

data class ClickTracking(val id: String?, val url: String)
