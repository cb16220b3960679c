package app.actions

import app.cast2.PlayerViewModel

/**
 * A screen's lifecycle callbacks, chosen by [caseId]. Case 10: the explorer tab comes back on
 * screen and [action] tags it.
 */
class LifecycleCallback(
    private val caseId: Int,
    private val playerViewModel: PlayerViewModel,
    private val action: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        when (caseId) {
            10 -> action()
            else -> throw IllegalArgumentException("caseId")
        }
    }
}
