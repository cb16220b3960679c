/*
 * Holds a click-through URL with an optional id; data-class equality compares both.
 */
package ad.vast

data class ClickThrough(val id: String?, val url: String)
