package app.search.ui

import app.main.MainViewModel
import app.popup.VideoNotFoundWarning

/**
 * What a wall section's video launch does when the video can't be played: case 4 (live show) and
 * case 5 (video highlight) have the main screen show the video-not-found popup.
 */
class MainNavigationAction(private val mainViewModel: MainViewModel, private val caseId: Int) : () -> Unit {
    override fun invoke() {
        when (caseId) {
            4, 5 -> mainViewModel.showDialog(VideoNotFoundWarning)
            else -> throw IllegalArgumentException("caseId")
        }
    }
}
