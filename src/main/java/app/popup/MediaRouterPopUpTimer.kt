/*
 * Shows a two-action popup tied to casting, using the timer, cast and main view models. One path
 * calls switchAction on the cast view model. The other starts the timer countdown and stops
 * casting on the observed route. Both paths close the popup through the main view model.
 */
package app.popup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.res.stringResource
import app.cast2.CastViewModel
import app.main.MainViewModel
import app.popup2.PopUpData
import app.popup2.PopUpGenericScreen
import app.timer.TimerViewModel
import org.koin.compose.viewmodel.koinViewModel
import fr.zenrevan.nrj.R

@Composable
fun MediaRouterPopUpTimer() {
    val timerViewModel: TimerViewModel = koinViewModel()
    val castViewModel: CastViewModel = koinViewModel()
    val mainViewModel: MainViewModel = koinViewModel()

    // Observed as Compose State, so the popup recomposes when the selected route changes; the
    // State object itself is what stopCasting receives.
    val user = castViewModel.selectedCastRoute.observeAsState()


    val popUpData = PopUpData(
        null,
        popUpTile = stringResource(id = R.string.alert),
        description = stringResource(R.string.message_alert_cast),
        primaryButton = stringResource(id = R.string.yes),
        secondaryButton = stringResource(id = R.string.no),
        true
    )
    PopUpGenericScreen(popUpData, {
        castViewModel.switchAction()
        mainViewModel.dismiss()
    }) {
        timerViewModel.startCountdown()
        castViewModel.stopCasting(user)
        mainViewModel.dismiss()
    }
}
