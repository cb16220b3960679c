/*
 * Renders a section of web radios as a horizontal grid, with one WebRadioItemRenderer card per
 * non-null item. The composable gets the player view model, main view model, auth session and
 * remote config from Koin. It turns them into observed states and a badge position. It then passes
 * these, along with the section itself, to every card, so all cards in a section share the same
 * state objects.
 */
package app.renderable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import app.buttons.BadgePosition
import app.cast2.PlayerViewModel
import app.main.MainViewModel
import app.auth.AuthSession
import app.remoteconfig.RemoteConfigManager
import app.remoteconfig.getPlayButtonPosition
import app.wall.render.InteractionHandler
import app.wall.render.WallSectionRenderer
import fr.zenrevan.nrjnetwork.model.WebRadio
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * unLoggedPlaylistSize defaults to 0; only list is laid out here, while allWebradios travels with
 * the section that is handed to each card.
 */
data class RenderableSectionWebRadioHorizontalList(
    val list: List<WebRadio>,
    val numberOfLine: Int,
    val analyticId: String?,
    val allWebradios: List<WebRadio>?,
    val unLoggedPlaylistSize: Int = 0

) : Renderable() {
    @Composable
    override fun Composable(interactionHandler: InteractionHandler, showPlaceholder: Boolean) {
        val viewModel = koinViewModel<PlayerViewModel>()
        val mainViewModel = koinViewModel<MainViewModel>()

        val session: AuthSession = koinInject()

        val remoteConfig: RemoteConfigManager = koinInject()
        // The remote config string is parsed on each composition into the single badge position
        // given to every card.
        val playButtonPosition = BadgePosition.fromString(
            remoteConfig.getPlayButtonPosition()
        )
        // Login state reads false until the flow emits; it lands in the renderer's loadingState
        // parameter by position.
        val playbackState = session.loggedFlow.observeAsState(false)
        // The current brand, which the cards' clicks report. With no initial value this is null
        // until the first emission.
        val loadingFlow = mainViewModel.currentBrand.observeAsState()
        val keyboardController = LocalSoftwareKeyboardController.current
        // Items are arranged in numberOfLine rows with a 24 dp value, and a null slot renders
        // nothing.
        WallSectionRenderer.RenderableHorizontalGrid(
            list,
            numberOfLine,

            24.dp,
            { item -> if (item != null)
                WebRadioItemRenderer(
                    viewModel,
                    showPlaceholder = showPlaceholder,
                    playButtonPosition = playButtonPosition,
                    interactionHandler,
                    loadingFlow,
                    this@RenderableSectionWebRadioHorizontalList,
                    playbackState,
                    keyboardController
                ).Content(item)
            }
        )

    }

}
