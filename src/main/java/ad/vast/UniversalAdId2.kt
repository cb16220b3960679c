package ad.vast

data class UniversalAdId2(val idRegistry: String, val idValue: String) {
    /**
     * Prints the name UniversalAdId, not UniversalAdId2 as the generated data class toString
     * would.
     */
    override fun toString(): String = "UniversalAdId(idRegistry=$idRegistry, idValue=$idValue)"
}
