/*
 * Names the system that served a VAST ad, with an optional version.
 */
package ad.vast

data class AdSystem(
    val name: String,
    val version: String?
)
