/*
 * Renders one row of a web radio grid. The composable takes the player and main view models, the
 * auth session and the remote config from Koin, observes login state and the current brand, and
 * hands each web radio in the row to WebRadioItemRenderer inside WallSectionRenderer's vertical
 * grid row. Every item in the row gets the same play badge position, read from remote config under
 * the home screen key.
 */
package app.renderable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import app.auth.AuthSession
import app.buttons.BadgePosition
import app.cast2.PlayerViewModel
import app.main.MainViewModel
import app.remoteconfig.PlayButtonConfigKey
import app.remoteconfig.RemoteConfigManager
import app.remoteconfig.getPlayButtonPosition
import app.wall.render.InteractionHandler
import app.wall.render.WallSectionRenderer
import fr.zenrevan.nrjnetwork.model.WebRadio
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

data class RenderableSectionWebRadioRow(
    val list : List<WebRadio>,
    val numberOfColumn: Int,
    val analyticId : String?,
    val lastRow: Boolean,
    val allWebradios: List<fr.zenrevan.nrjnetwork.model.WebRadio>?,
    val unLoggedPlaylistSize : Int = 0
) : Renderable() {

    @Composable
    override fun Composable(interactionHandler: InteractionHandler, showPlaceholder: Boolean) {
        val playerViewModel: PlayerViewModel = koinViewModel()
        val mainViewModel: MainViewModel = koinViewModel()
        val authSession = koinInject<AuthSession>()
        val remoteConfigManager = koinInject<RemoteConfigManager>()
        // Starts as false until the session's flow emits, so items first render as logged out.
        val isLogged by authSession.loggedFlow.observeAsState(false)
        // The current brand, null until the view model publishes one; each item receives it as-is.
        val currentPlayback by mainViewModel.currentBrand.observeAsState()
        val keyboardController = LocalSoftwareKeyboardController.current

        val badgePositionString = remoteConfigManager.getPlayButtonPosition(PlayButtonConfigKey.HOMESCREENWRAGS)
        val badgePosition = BadgePosition.fromString(badgePositionString)

        // numberOfColumn sets the cells per row, and lastRow is passed on as isLastRow, with 24 dp
        // content padding.
        WallSectionRenderer.RenderableVerticalGridRow(
            list = list,
            crossAxisCount = numberOfColumn,
            isLastRow = this.lastRow,
            contentPadding = 24.dp,
            rowItem = { wr ->
                WebRadioItemRenderer(wr, showPlaceholder, badgePosition, interactionHandler, currentPlayback, playerViewModel, isLogged, keyboardController)
            })
    }
}
