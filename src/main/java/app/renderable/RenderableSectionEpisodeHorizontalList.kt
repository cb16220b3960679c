/*
 * Draws a wall section of episodes as a horizontal grid, with one EpisodeCardRenderer for each
 * episode. Composable gets the download, player, resume-point and main view models from Koin,
 * along with the auth session. It turns the login and brand LiveData into Compose state. It then
 * passes the same instances to every card, so all cards in the section share them.
 */
package app.renderable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import app.auth.AuthSession
import app.cast2.PlayerViewModel
import app.download.DownloadController
import app.main.MainViewModel
import app.resume.ResumePointRepository
import app.wall.render.InteractionHandler
import app.wall.render.WallSectionRenderer
import fr.zenrevan.nrjnetwork.model.Episode
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/**
 * Being a data class, two sections with equal list, numberOfLine and analyticId compare as equal.
 */
data class RenderableSectionEpisodeHorizontalList(
    val list: List<Episode>,
    val numberOfLine: Int,
    val analyticId: String?
) : Renderable() {

    @Composable
    override fun Composable(interactionHandler: InteractionHandler, isLoading: Boolean) {
        val downloadController: DownloadController = koinViewModel()
        val playerViewModel: PlayerViewModel = koinViewModel()
        val resumePointRepository: ResumePointRepository = koinViewModel()
        val authSession: AuthSession = koinInject()
        // Holds false until loggedFlow emits, so cards first draw in the logged-out state.
        val isLogged = authSession.loggedFlow.observeAsState(initial = false)
        val mainViewModel: MainViewModel = koinViewModel()
        // Has no initial value, so wallState is null until currentBrand holds a value.
        val mainState = mainViewModel.currentBrand.observeAsState()
        val softwareKeyboardController = LocalSoftwareKeyboardController.current
        // numberOfLine becomes the grid's crossAxisCount, and each cell gets this section as
        // parent.
        WallSectionRenderer.RenderableHorizontalGrid(
            list = list,
            crossAxisCount = numberOfLine
        ) { episode ->
            EpisodeCardRenderer(
                episode = episode,
                playerViewModel = playerViewModel,
                resumePointRepository = resumePointRepository,
                downloadController = downloadController,
                viewModel = mainViewModel,
                isLoading = isLoading,
                isLogged = isLogged,
                parent = this@RenderableSectionEpisodeHorizontalList,
                softwareKeyboardController = softwareKeyboardController,
                interactionHandler = interactionHandler,
                wallState = mainState
            )
        }
    }
}
