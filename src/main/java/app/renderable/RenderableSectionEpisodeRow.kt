/*
 * Draws one row of a vertical episode grid. list holds only this row's episodes, and
 * numberOfColumn sets how many cells it spans. Composable resolves the same Koin view models and
 * auth session as the horizontal list. It observes login and brand state, then builds one
 * EpisodeCardRenderer per episode. Each card receives the whole row as parent, so the row's other
 * fields, such as showNumbers and fulllist, are available to it.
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
 * Equality covers all six fields, including fulllist and showNumbers, not only the episodes shown
 * in this row.
 */
data class RenderableSectionEpisodeRow(
    val list: List<Episode>,
    val numberOfColumn: Int,
    val analyticId: String?,
    val lastRow: Boolean,
    val showNumbers: Boolean,
    val fulllist: List<Episode>?,
) : Renderable() {

    @Composable
    override fun Composable(interactionHandler: InteractionHandler, isLoading: Boolean) {
        val downloadController: DownloadController = koinViewModel()
        val playerViewModel: PlayerViewModel = koinViewModel()
        val resumePointRepository: ResumePointRepository = koinViewModel()
        val authSession: AuthSession = koinInject()
        // Starts as false until the LiveData emits, so a logged-in user first sees cards drawn as
        // logged out.
        val isLogged = authSession.loggedFlow.observeAsState(initial = false)
        val mainViewModel: MainViewModel = koinViewModel()
        // May be null before currentBrand has a value, and cards receive it as wallState in that
        // state.
        val mainState = mainViewModel.currentBrand.observeAsState()
        val softwareKeyboardController = LocalSoftwareKeyboardController.current
        // lastRow is passed on as isLastRow, so the grid renderer knows whether this row ends the
        // section.
        WallSectionRenderer.RenderableVerticalGridRow(
            list = list,
            crossAxisCount = numberOfColumn,
            isLastRow = lastRow
        ) { episode ->
            EpisodeCardRenderer(
                episode = episode,
                playerViewModel = playerViewModel,
                resumePointRepository = resumePointRepository,
                downloadController = downloadController,
                viewModel = mainViewModel,
                isLoading = isLoading,
                isLogged = isLogged,
                parent = this@RenderableSectionEpisodeRow,
                softwareKeyboardController = softwareKeyboardController,
                interactionHandler = interactionHandler,
                wallState = mainState
            )
        }
    }
}
