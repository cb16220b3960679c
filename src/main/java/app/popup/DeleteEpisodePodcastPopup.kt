/*
 * Shows a confirmation popup for deleting a downloaded podcast episode, built from the shared
 * delete strings and passed to PopUpGenericScreen with two callbacks.
 */
package app.popup

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.download.DownloadController
import app.main.MainViewModel
import app.popup2.PopUpData
import app.popup2.PopUpGenericScreen
import fr.zenrevan.nrjnetwork.model.Episode
import org.koin.compose.viewmodel.koinViewModel
import fr.zenrevan.nrj.R

@Composable
fun DeleteEpisodePodcastPopup(episode: Episode) {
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

    // The lambda passed second only dismisses the popup, so the episode stays stored; the trailing
    // lambda is the one that deletes it.
    PopUpGenericScreen(popUpData, {
        mainViewModel.dismiss()
    }) {
        downloadController.deleteLocalEpisodePodcast(episode)
        // Runs only after the delete call has returned, and before the popup closes.
        mainViewModel.audioRemoved()
        mainViewModel.dismiss()
    }
}
