/*
 * Builds the generic action sheet from the mixtape's name, artwork and brand name, with a single
 * delete action. That action closes the sheet before asking the main view model for the warning
 * dialog.
 */
package ui.actionsheet

import actions.ActionItem
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.alarm.Navigator
import app.compose.ActionGenericBottomSheet
import app.main.MainViewModel
import app.popup.PopupState
import fr.zenrevan.nrjnetwork.R
import fr.zenrevan.nrjnetwork.model.Mixtape
import org.koin.androidx.compose.koinViewModel

/**
 * The actions on a downloaded mixtape: deleting its download, after the warning popup the main
 * screen shows.
 */
@Composable
fun MixtapeActionBottomSheet(mixtape: Mixtape, navigator: Navigator? = null) {
    // Koin resolves the main view model, which both hides the sheet and shows the dialog.
    val mainViewModel = koinViewModel<MainViewModel>()

    // A null artwork becomes an empty string, while a null brand name is passed through as null.
    ActionGenericBottomSheet(
        mixtape.name,
        mixtape.artworkImage ?: "",
        mixtape.brand?.name,
        actions = {
            ActionItem(
                label = stringResource(R.string.delete_download),
                onClick = {
                    mainViewModel.hideBottomSheet()
                    mainViewModel.showDialog(PopupState.DeleteMixtapeWarning(mixtape))
                },
            )
        }
    )
}
