package ad.vast

data class Advertiser2(
    val id: String?,
    val name: String
) {
    /**
     * Prints "Advertiser" rather than the class name, so log text omits the 2.
     */
    override fun toString(): String = "Advertiser(id=$id, name=$name)"
}
