package app.renderable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.buttons.BadgePosition
import app.cast2.PlayerViewModel
import app.wall.render.InteractionHandler
import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.WebRadio

/**
 * A web radio of a grid row of this section: the card of the horizontal lists, whose actions read
 * the same section data (analytic id, full playlist, signed-out playlist size) from this row.
 * [currentPlayback] is the current brand the clicks report, [isLogged] the signed-in state.
 */
@Composable
internal fun RenderableSectionWebRadioRow.WebRadioItemRenderer(
    item: WebRadio,
    showPlaceholder: Boolean,
    playButtonPosition: BadgePosition,
    interactionHandler: InteractionHandler,
    currentPlayback: Brand?,
    viewModel: PlayerViewModel,
    isLogged: Boolean,
    keyboardController: SoftwareKeyboardController?,
) {
    val brandState = rememberUpdatedState(currentPlayback)
    val loggedState = rememberUpdatedState(isLogged)
    val section = RenderableSectionWebRadioHorizontalList(list, numberOfColumn, analyticId, allWebradios, unLoggedPlaylistSize)
    WebRadioItemRenderer(
        viewModel, showPlaceholder, playButtonPosition, interactionHandler, brandState, section, loggedState, keyboardController,
    ).Content(item)
}
