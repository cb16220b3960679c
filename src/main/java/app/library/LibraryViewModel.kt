package app.library

import android.content.Context
import androidx.compose.foundation.pager.PagerState
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics2.AtInternetTracker
import app.alarm.NavRoutes
import app.alarm.Navigator
import app.auth.AuthSession
import app.search.ui.AppState
import app.search.ui.SearchUiState
import fr.zenrevan.nrjnetwork.api.ApiService
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.ErrorResponse
import fr.zenrevan.nrjnetwork.model.response.ApiDataList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import retrofit2.Response
import java.util.Locale

/**
 * The library: which tab is open (kept in [libraryRepository]), the user's episodes to resume and
 * the latest episodes of the podcasts they follow, each searchable, and the library's screen events.
 */
class LibraryViewModel(
    private val service: ApiService,
    private val authSession: AuthSession,
    private val tagger: AtInternetTracker,
    context: Context,
) : ViewModel() {

    val libraryRepository = LibraryRepository(context)

    /** The library tab shown, restored from [libraryRepository] when the view model starts. */
    val liveTab = MutableLiveData<Int?>(null)
    val pageState: LiveData<Int?> = liveTab

    private val resumingEpisodes = MutableStateFlow<SearchUiState>(AppState)
    private val resumingQuery = MutableStateFlow<String?>(null)

    /** The episodes to resume whose name holds the query, as a [ResumeEpisodesData]. */
    val resumeEpisodesFlow: Flow<SearchUiState> =
        combine(resumingEpisodes, resumingQuery) { state, query -> filterEpisodes(state, query, false) }

    private val latestEpisodes = MutableStateFlow<SearchUiState>(AppState)
    private val lastEpisodeQuery = MutableStateFlow<String?>(null)
    private val hideFullyPlayed = MutableStateFlow(false)

    /** The latest episodes matching the query, without the fully played ones when asked. */
    val lastEpisodesFlow: Flow<SearchUiState> =
        combine(latestEpisodes, lastEpisodeQuery, hideFullyPlayed) { state, query, hide ->
            when (val found = filterEpisodes(state, query, hide)) {
                is SearchUiState.WallUiStateSuccess<*> -> (found.data as ResumeEpisodesData).let {
                    SearchUiState.WallUiStateSuccess(ExoPlayerPlaybackStateTranslator(it.episodes, it.isLoading, it.query, hide))
                }
                else -> found
            }
        }

    private val followedPodcasts = MutableLiveData<SearchUiState>(AppState)

    /** The podcasts the user follows, for the library's podcasts tab. */
    val podcastsState: LiveData<SearchUiState> = followedPodcasts

    private val hotelCardVisible = MutableLiveData<Boolean>()

    /**
     * Whether the web radio tab shows the card to the downloads: where the configuration enables
     * podcast downloads. Unknown, so hidden, until the configuration is read.
     */
    val isHotelCardVisible: LiveData<Boolean> = hotelCardVisible

    init {
        viewModelScope.launch { LastLibTabCollector(this@LibraryViewModel).collect() }
        reloadResumingEpisodes()
        viewModelScope.launch {
            hotelCardVisible.value = runCatching { service.getAppConfiguration(false) }
                .getOrNull()?.featureFlags?.podcastDownloadEnabled == true
        }
    }

    /** The mixtape card of the web radio tab: the downloaded mixtapes. */
    fun onMixtapeClick(navigator: Navigator) {
        navigator.navigateTo(NavRoutes.OfflineMixtapes)
    }

    /** The downloads card of the web radio tab: the downloaded episodes. */
    fun onHotelClick(navigator: Navigator) {
        navigator.navigateTo(NavRoutes.OfflineEpisodes)
    }

    fun switchTab(index: Int) {
        liveTab.value = index
        viewModelScope.launch { libraryRepository.saveLastLibTab(index) }
    }

    /** On the library's return to the screen: tracks it under the tab the pager shows. */
    fun switchTab(tabs: List<TabItem>, pagerState: PagerState) {
        trackScreen()
        sendTagScreen(tabs[pagerState.currentPage].screenTag)
    }

    /** Brings the pager's tab back to the one last chosen. */
    fun trackScreen() {
        viewModelScope.launch { LastLibTabCollector(this@LibraryViewModel).collect() }
    }

    fun sendTagScreen(screenTag: String) {
        tagger.sendScreenHomeLibrary(screenTag)
    }

    /** The episodes the user started and did not finish, the last played first. */
    fun reloadResumingEpisodes() {
        resumingEpisodes.value = AppState
        viewModelScope.launch {
            resumingEpisodes.value = try {
                val token = authSession.getAuthBearer()
                val response = service.getUserProgress(token, Locale.getDefault().language)
                val body = response.body()
                if (!response.isSuccessful || body == null) {
                    SearchUiState.Error(ErrorResponse(null, response.code(), response.message()))
                } else {
                    val episodes = body.data
                        .filter { !it.resumePoint.fullyPlayed }
                        .sortedByDescending { it.resumePoint.lastPlayedDate }
                        .mapNotNull { point ->
                            service.getEpisodeById(point.episodeId, token).body()?.let {
                                it.resolve(emptyList())
                                it.data
                            }
                        }
                    SearchUiState.WallUiStateSuccess(episodes)
                }
            } catch (e: Exception) {
                SearchUiState.Error(ErrorResponse(e, 0, e.message.toString()))
            }
        }
    }

    fun resetUserEpisodesResuming() {
        resumingQuery.value = null
    }

    fun searchResumingEpisode(query: String) {
        resumingQuery.value = query
    }

    fun loadLatestEpisodes() {
        latestEpisodes.value = AppState
        viewModelScope.launch {
            latestEpisodes.value = load {
                service.getUserEpisodesLatest(null, null, authSession.getAuthBearer(), Locale.getDefault().language)
            }
        }
    }

    fun loadFollowedPodcasts() {
        viewModelScope.launch {
            followedPodcasts.value = load { service.getUserPodcastsBookmarks(authSession.getAuthBearer()) }
        }
    }

    fun searchLastEpisode(query: String) {
        lastEpisodeQuery.value = query
    }

    fun searchLastEpisodeFullyPlayed(hide: Boolean) {
        hideFullyPlayed.value = hide
    }

    fun resetSearchLastEpisode() {
        lastEpisodeQuery.value = null
        hideFullyPlayed.value = false
    }

    fun sendScreenResumeReading() = tagger.sendScreenLibraryResumeReading()

    fun sendScreenLastEpisodes() = tagger.sendScreenLibraryLastEpisodes()

    fun sendScreenOfflineEpisodes() = tagger.sendScreenLibraryOfflineEpisodes()

    fun sendScreenOfflineMixtapes() = tagger.sendScreenLibraryOfflineMixtape()

    fun sendScreenRecentlyListened() = tagger.sendScreenRecentlyListened()

    private suspend fun <T> load(call: suspend () -> Response<ApiDataList<T>>): SearchUiState = try {
        val response = call()
        val body = response.body()
        if (!response.isSuccessful || body == null) {
            SearchUiState.Error(ErrorResponse(null, response.code(), response.message()))
        } else {
            body.resolve(body.included ?: emptyList())
            SearchUiState.WallUiStateSuccess(body.data)
        }
    } catch (e: Exception) {
        SearchUiState.Error(ErrorResponse(e, 0, e.message.toString()))
    }

    private fun filterEpisodes(state: SearchUiState, query: String?, hideFullyPlayed: Boolean): SearchUiState {
        if (state !is SearchUiState.WallUiStateSuccess<*>) return state
        @Suppress("UNCHECKED_CAST")
        val episodes = (state.data as List<Episode>).filter { episode ->
            (query.isNullOrEmpty() || episode.name.contains(query, ignoreCase = true)) &&
                !(hideFullyPlayed && episode.resumePoint?.fullyPlayed == true)
        }
        return SearchUiState.WallUiStateSuccess(ResumeEpisodesData(episodes, false, query))
    }
}
