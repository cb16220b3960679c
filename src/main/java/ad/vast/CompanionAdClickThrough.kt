/*
 * Holds a companion ad's click-through URL with an optional id.
 */
package ad.vast

data class CompanionAdClickThrough(
    val url: String,
    val id: String?
) {
    /**
     * Prints url before id, the reverse of the constructor order.
     */
    override fun toString(): String = "CompanionAdClickTrough(url=$url, id=$id)"
}
