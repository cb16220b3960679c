/*
 * Pairs a required click URL with an optional, nullable id.
 */
package ad.vast

data class CustomClick(val id: String?, val url: String)
