/*
 * Loads one podcast's detail and episodes and turns them into a single UI state stream, together
 * with the user's sort and filter choices, the session, the bookmarks and the app flags. refresh
 * fetches through getPodcastDetailUseCase and writes either _podcastData or _errorState, and the
 * setters change the filter flows. uiState combines all of these sources. Any change to one of
 * them re-runs the resume-point merge and the filter, then emits a new state.
 */
package app.podcast.detail

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.analytics2.AtInternetTracker
import app.auth.AuthSession
import podcast.PodcastStatusUpdater
import app.filter.DateRange
import app.main.MainViewModel
import app.podcast.EpisodeFilter
import app.podcast.PodcastDetailLoader
import app.podcast.ResumePointMerger
import fr.zenrevan.nrjnetwork.api.Failure
import fr.zenrevan.nrjnetwork.api.Success
import app.search.ui.AppState
import app.search.ui.SearchUiState
import app.theme.AppColors
import fr.zenrevan.nrjnetwork.model.Bookmarks
import fr.zenrevan.nrjnetwork.model.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PodcastDetailViewModel(
    private val getPodcastDetailUseCase: PodcastDetailLoader,
    private val refreshEpisodesProgressUseCase: ResumePointMerger,
    private val filterEpisodesUseCase: EpisodeFilter,
    private val podcastId: Int,
    private val sessionStateManager: AuthSession,
    private val bookMarkStateViewModel: PodcastStatusUpdater,
    mainViewModel: MainViewModel
) :
    ViewModel(), KoinComponent {

    /**
     * Resolved lazily from Koin on first use, so the tracker is only looked up when a screen tag
     * is sent.
     */
    val tagger by inject<AtInternetTracker>()

    private val _sortByRecent = MutableStateFlow(DEFAULT_SORT_BY_RECENT)
    val sortByRecent: StateFlow<Boolean> = _sortByRecent.asStateFlow()
    private val _showAlreadyPlayed = MutableStateFlow(DEFAULT_FILTER_ALREADY_PLAYED)
    val showAlreadyPlayed: StateFlow<Boolean> = _showAlreadyPlayed.asStateFlow()
    private val _dateRange = MutableStateFlow<DateRange?>(null)
    val dateRange: StateFlow<DateRange?> = _dateRange.asStateFlow()
    private val _podcastData = MutableStateFlow<PodcastData?>(null)
    private val _errorState = MutableStateFlow<ErrorResponse?>(null)
    /**
     * Holds the running load so that refresh can cancel it before starting another.
     */
    private var refreshJob: Job? = null

    /**
     * Uses the array form of combine because there are nine sources, so each args index below must
     * match the order of the flows listed here. The LiveData sources become StateFlows with
     * starting values (false, false, the default color) so that combine can emit before they
     * deliver anything. Download is enabled only when the flags are non-null and
     * podcastDownloadEnabled is true.
     */
    val uiState: StateFlow<SearchUiState> = combine(
        _podcastData,
        _errorState,
        _sortByRecent,
        _showAlreadyPlayed,
        _dateRange,
        sessionStateManager.loggedFlow.asFlow().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false),
        bookMarkStateViewModel.bookmarks,
        mainViewModel.featureFlags.asFlow()
            .map { flags -> flags != null && flags.podcastDownloadEnabled }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false),
        mainViewModel.idlColor.asFlow().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AppColors.defaultColor)
    ) { args: Array<Any?> ->
        val podcastData = args[0] as PodcastData?
        val error = args[1] as ErrorResponse?
        val sortByRecent = args[2] as Boolean
        val showAlreadyPlayed = args[3] as Boolean
        val dateRange = args[4] as DateRange?
        val isLogged = args[5] as Boolean
        val bookmarks = args[6] as Bookmarks
        val isDownloadPodcastEnabled = args[7] as Boolean
        val idlColor = args[8] as Color
        // An error wins over data. With no error and no data yet, the state is AppState, which is
        // also what refresh produces while a load is in flight.
        when {
            error != null -> {
                SearchUiState.Error(error)
            }
            podcastData == null -> {
                AppState
            }
            else -> {
                // The user id is read at compute time rather than combined, so a change to it
                // alone does not recompute the state. It takes effect on the next emission of any
                // combined source.
                val userResumeProgressPointList = refreshEpisodesProgressUseCase(podcastData.episodes, sessionStateManager.userIdFlow.value)
                // Filtering runs on the merger's output, not on the raw episodes.
                val filteredList = filterEpisodesUseCase(
                    episodes = userResumeProgressPointList,
                    sortByRecent = sortByRecent,
                    showAlreadyPlayed = showAlreadyPlayed,
                    dateRange = dateRange,
                )
                SearchUiState.WallUiStateSuccess(
                    data =
                        PodcastDetailContent(
                            podcastData.podcastDetail,
                            filteredList,
                            podcastData.meta,
                            isLogged,
                            bookmarks,
                            isDownloadPodcastEnabled,
                            idlColor,
                            dateRange,
                        ),
                )
            }
        }
    }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AppState)

    /**
     * Starts the first load as soon as the view model is created.
     */
    init {
        refresh()
    }

    fun refresh() {
        // Cancelling first keeps an older, slower load from overwriting the result of a newer one.
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch(Dispatchers.Default) {
            // Clearing both values sends uiState back to AppState until the result arrives.
            _errorState.value = null
            _podcastData.value = null
            when (val result = getPodcastDetailUseCase(podcastId)) {
                is Success -> {
                    val value = result.data
                    val data = PodcastData(
                        podcastDetail = value.podcastDetail,
                        episodes = value.episodes,
                        meta = value.meta,
                    )
                    _podcastData.value = data
                    _errorState.value = null
                }
                is Failure -> {
                    _errorState.value = result.error
                    _podcastData.value = null
                }
            }
        }
    }

    /**
     * Restores sortByRecent and showAlreadyPlayed to true and clears the date range, and uiState
     * recomputes from the new values.
     */
    fun resetSortOptions() {
        _sortByRecent.value = DEFAULT_SORT_BY_RECENT
        _showAlreadyPlayed.value = DEFAULT_FILTER_ALREADY_PLAYED
        _dateRange.value = null
    }

    fun sendTagScreen(screen: String?, siteId: String?, contentName: String?) {
        tagger.sendScreenPodcastDetail(
            screen,
            siteId,
            contentName,
        )
    }

    /**
     * Passing null clears the stored range, which is also its initial value.
     */
    fun setDateRange(dateRange: DateRange?) {
        _dateRange.value = dateRange
    }

    fun showAlreadyPlayed(show: Boolean) {
        _showAlreadyPlayed.value = show
    }

    fun sortByRecent(ascending: Boolean) {
        _sortByRecent.value = ascending
    }

    /** Follows the podcast shown, or unfollows it when it is already in the user's bookmarks. */
    fun subscription(content: PodcastDetailContent) {
        val followed = bookMarkStateViewModel.checkPodcastIsFavorite(content.bookmarks, content.detail.id)
        // Decides from the bookmarks snapshot held in content, then asks for the opposite status.
        bookMarkStateViewModel.updatePodcastStatus(null, content.detail.id, !followed)
    }

    companion object {
        const val DEFAULT_FILTER_ALREADY_PLAYED = true
        const val DEFAULT_SORT_BY_RECENT = true
        const val NUMBER_SHOWED = 20
    }
}
