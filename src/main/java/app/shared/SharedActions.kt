package app.shared

/**
 * Callbacks with no captured state, merged into one: [caseId] 23 is the click that the expanded
 * player takes for itself so that it does not reach what lies under it.
 */
class SharedActions(private val caseId: Int) : () -> Unit {
    override fun invoke() {
        when (caseId) {
            23 -> Unit
            else -> throw IllegalArgumentException("caseId")
        }
    }
}
