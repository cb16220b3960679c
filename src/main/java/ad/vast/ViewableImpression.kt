/*
 * Stores an optional id plus string lists for viewable, not-viewable and undetermined states.
 */
package ad.vast

data class ViewableImpression(
    /** Optional identifier. */
    val id: String?,

    val viewables: List<String>, val notViewables: List<String>, val viewUndetermineds: List<String>
)
