package ad.vast

data class AdSystem2(
    val name: String,
    val version: String?
) {
    /**
     * Prints "AdSystem" rather than the class name, so log text omits the 2.
     */
    override fun toString(): String = "AdSystem(name=$name, version=$version)"
}
