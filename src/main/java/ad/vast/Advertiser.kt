/*
 * An advertiser of an ad: a required name and an optional id.
 */
package ad.vast

data class Advertiser(
    val id: String?,
    val name: String
)
