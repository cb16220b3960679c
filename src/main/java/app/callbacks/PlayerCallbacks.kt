package app.callbacks

import app.cast2.PlayerViewModel

/** The player's callbacks, merged into one: [caseId] 4 closes the full-screen player. */
class PlayerCallbacks(private val controller: PlayerViewModel, private val caseId: Int) : () -> Unit {
    override fun invoke() {
        when (caseId) {
            4 -> controller.minimizePlayer()
            else -> throw IllegalArgumentException("caseId")
        }
    }
}
