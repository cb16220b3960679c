/*
 * Shows a single-button popup saying the offline content can't be deleted, and closes it through
 * the main view model.
 */
package app.popup

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.main.MainViewModel
import app.popup2.PopUpData
import app.popup2.PopUpGenericScreen
import fr.zenrevan.nrj.R
import org.koin.androidx.compose.koinViewModel

/** Told when downloaded content can't be deleted because it is playing. */
@Composable
fun UnableToDeleteOfflineContentPopup() {
    // The view model comes from Koin, so the popup needs no arguments from its caller.
    val mainViewModel: MainViewModel = koinViewModel()
    val popUpData = PopUpData(
        null,
        popUpTile = stringResource(R.string.unable_to_delete_offline_title),
        description = stringResource(R.string.unable_to_delete_offline_text),
        primaryButton = stringResource(R.string.ok),
        secondaryButton = "",
        showSecondaryButton = false,
    )
    // Both callbacks call dismiss, so the button and leaving the popup have the same effect.
    PopUpGenericScreen(popUpData, { mainViewModel.dismiss() }) {
        mainViewModel.dismiss()
    }
}
