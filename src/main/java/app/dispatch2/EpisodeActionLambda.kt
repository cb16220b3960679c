package app.dispatch2

import android.app.Activity
import androidx.compose.runtime.State
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.cast2.PlayerViewModel
import app.download.DownloadController
import app.main.MainViewModel
import app.search.ui.SearchViewModel
import fr.zenrevan.nrjnetwork.model.Episode

/**
 * Download click of an episode card. The card's login, downloaded and progress states are read at
 * click time and handed to [DownloadController.handleDownloadEpisodeClick] in that order, as
 * DownloadClickLambda does for wall cells. Case 0 is the search result card, which first hides
 * the keyboard and tags the sub action; cases 1 and 2 are the wall's grid and row cards.
 */
class EpisodeActionLambda private constructor(
    private val caseId: Int,
    private val controller: SoftwareKeyboardController?,
    private val searchViewModel: SearchViewModel?,
    private val activity: Activity?,
    private val downloadController: DownloadController,
    private val mainViewModel: MainViewModel,
    private val episode: Episode,
    private val loggedState: State<Boolean>,
    private val downloadedState: State<Boolean>,
    private val progressState: State<Int?>,
    private val playerViewModel: PlayerViewModel,
) : () -> Unit {

    constructor(
        controller: SoftwareKeyboardController?,
        searchViewModel: SearchViewModel,
        activity: Activity,
        downloadController: DownloadController,
        mainViewModel: MainViewModel,
        card: EpisodeCardContent,
        loggedState: State<Boolean>,
        downloadedState: State<Boolean>,
        progressState: State<Int?>,
        playerViewModel: PlayerViewModel,
    ) : this(0, controller, searchViewModel, activity, downloadController, mainViewModel, card.episode,
        loggedState, downloadedState, progressState, playerViewModel)

    constructor(
        activity: Activity?,
        downloadController: DownloadController,
        mainViewModel: MainViewModel,
        episode: Episode,
        loggedState: State<Boolean>,
        downloadedState: State<Boolean>,
        progressState: State<Int?>,
        playerViewModel: PlayerViewModel,
        caseId: Int,
    ) : this(caseId, null, null, activity, downloadController, mainViewModel, episode,
        loggedState, downloadedState, progressState, playerViewModel)

    override fun invoke() {
        if (caseId == 0) {
            controller?.hide()
            searchViewModel?.sendEventOnClickSearchSubAction()
        }
        // Nothing is downloaded without an activity.
        val activity = activity ?: return
        downloadController.handleDownloadEpisodeClick(
            activity,
            mainViewModel,
            episode,
            loggedState.value,
            downloadedState.value,
            progressState.value ?: 0,
            true,
            playerViewModel.isEpisodePodcastInPlayingQueue(episode.id),
        )
    }
}
