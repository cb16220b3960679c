/*
 * Asks the user to confirm removing a locally stored mixtape, using the same delete texts and
 * layout as the episode popup.
 */
package app.popup

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.download.DownloadController
import app.main.MainViewModel
import app.popup2.PopUpData
import app.popup2.PopUpGenericScreen
import fr.zenrevan.nrjnetwork.model.Mixtape
import org.koin.compose.viewmodel.koinViewModel
import fr.zenrevan.nrj.R

@Composable
fun DeleteMixtapePopup(mixtape: Mixtape) {
    val downloadController: DownloadController = koinViewModel()
    val mainViewModel: MainViewModel = koinViewModel()

    val popUpData = PopUpData(
        null,
        popUpTile = stringResource(id = R.string.delete_item_caption),
        description = stringResource(id = R.string.delete_item_message),
        primaryButton = stringResource(id = R.string.delete_item_yes),
        secondaryButton = stringResource(id = R.string.delete_item_no),
        true
    )
    // This callback only dismisses, so nothing is deleted on this path.
    PopUpGenericScreen(popUpData, {
        mainViewModel.dismiss()
    }) {
        // The order is deletion, then audioRemoved, then dismiss, so the main view model learns of
        // the removal before the popup closes.
        downloadController.deleteLocalMixtape(mixtape)
        mainViewModel.audioRemoved()
        mainViewModel.dismiss()
    }
}
