package app.actions

import androidx.compose.ui.platform.SoftwareKeyboardController
import app.main.MainViewModel
import fr.zenrevan.nrjnetwork.model.Podcast

/**
 * A card's more button, chosen by [caseId]. Case 22: a podcast card of the search; the keyboard
 * closes and the podcast's action sheet opens.
 */
class MoreClickLambda(
    private val keyboardController: SoftwareKeyboardController?,
    private val caseId: Int,
    private val mainViewModel: MainViewModel,
    private val podcast: Podcast,
) : () -> Unit {

    override fun invoke() {
        when (caseId) {
            22 -> {
                keyboardController?.hide()
                mainViewModel.showPodcastActionBottomSheet(podcast)
            }
            else -> throw IllegalArgumentException("caseId")
        }
    }
}
