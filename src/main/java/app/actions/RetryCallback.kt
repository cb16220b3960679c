package app.actions

/** A screen's retry buttons, chosen by [caseId]. Case 6: the explorer tab's error screen loads again. */
class RetryCallback(
    private val caseId: Int,
    private val onRetry: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        when (caseId) {
            6 -> onRetry()
            else -> throw IllegalArgumentException("caseId")
        }
    }
}
