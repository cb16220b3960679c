package app.main

import app.popup.VideoNotFoundWarning

/**
 * The callbacks built on the [MainViewModel], merged into one: [caseId] 0 closes the action
 * sheet, 16 tells that a video could not be started.
 */
class MainViewModelAction(private val viewModel: MainViewModel, private val caseId: Int) : () -> Unit {
    override fun invoke() {
        when (caseId) {
            0 -> viewModel.hideBottomSheet()
            16 -> viewModel.showDialog(VideoNotFoundWarning)
            else -> throw IllegalArgumentException("caseId")
        }
    }
}
