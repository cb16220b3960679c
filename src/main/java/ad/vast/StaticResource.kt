/*
 * Immutable record pairing a static resource's creative type string with its URL.
 */
package ad.vast

data class StaticResource(
    val creativeType: String,
    val url: String,
)
