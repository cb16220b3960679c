// The Java dispatchers call this sheet through MixtapePlayerKt.
@file:JvmName("MixtapePlayerKt")

package ui.actionsheet

import actions.ActionItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.alarm.Navigator
import app.cast2.PlayerViewModel
import app.compose.ActionGenericBottomSheet
import app.core.ShareHelper
import app.main.MainViewModel
import fr.zenrevan.nrjnetwork.R
import fr.zenrevan.nrjnetwork.model.WebRadio
import org.koin.androidx.compose.koinViewModel

/** The actions on a web radio: play it alone and share it. */
@Composable
fun WebradioActionBottomSheet(webRadio: WebRadio, navigator: Navigator? = null) {
    // The main view model hides the sheet and supplies the current brand for sharing.
    val mainViewModel = koinViewModel<MainViewModel>()
    // The player view model starts playback through webRadioLauncher.
    val playerViewModel = koinViewModel<PlayerViewModel>()
    // The context is captured here because the share click handler runs outside composition.
    val context = LocalContext.current
    // The state stays null until the brand LiveData emits, and sharing does nothing until then.
    val brand = mainViewModel.currentBrand.observeAsState()

    // The play action hides the sheet first, then passes the web radio both as the item and as a
    // one-element list, so the queue holds only this radio.
    ActionGenericBottomSheet(
        webRadio.name,
        webRadio.artworkImage ?: "",
        webRadio.brand?.name,
        actions = {
            ActionItem(
                label = stringResource(R.string.episode_bottom_sheet_action_play),
                icon = R.drawable.ic_player_play,
                onClick = {
                    mainViewModel.hideBottomSheet()
                    playerViewModel.webRadioLauncher(webRadio, listOf(webRadio), null)
                },
            )
            // Nothing is shared while no brand is known.
            ActionItem(
                label = stringResource(R.string.episode_bottom_sheet_action_share),
                onClick = {
                    brand.value?.let { ShareHelper.shareItem(context, it, webRadio) }
                },
            )
        }
    )
}
