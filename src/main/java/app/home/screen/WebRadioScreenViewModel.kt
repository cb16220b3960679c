/*
 * Rewrites each successful screen so its recently listened sections show the locally stored
 * radios. The init block combines the base state with the limited recent-radios flow and writes
 * each result back through setApiState. That write feeds apiState again, so lastApiScreen and
 * lastEnrichedScreen let the combiner recognise its own output. It then re-enriches the stored API
 * screen instead of the already enriched one.
 */
package app.home.screen

import androidx.lifecycle.viewModelScope
import app.analytics2.AtInternetTracker
import app.auth.AuthSession
import app.datastore.AppPreferences
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.combine
import app.radio.recent.AddRecentlyListenedWebRadioUseCase
import app.radio.recent.GetRecentlyListenedWebRadiosUseCase
import app.recent.RecentlyListenedRepository
import fr.zenrevan.nrjnetwork.api.ApiService
import app.search.ui.SearchUiState
import fr.zenrevan.nrjnetwork.model.SectionWebradioRecentlyListened
import fr.zenrevan.nrjnetwork.model.WebRadio
import fr.zenrevan.nrjnetwork.model.response.ApiModulableScreen

abstract class WebRadioScreenViewModel(
    service: ApiService,
    sessionStateManager: AuthSession,
    tagger: AtInternetTracker,
    protected val dataStoreRepository: AppPreferences,
    protected val recentlyListenedManager: RecentlyListenedRepository,
    private val getRecentlyListenedWebRadiosUseCase: GetRecentlyListenedWebRadiosUseCase,
    private val addRecentlyListenedWebRadioUseCase: AddRecentlyListenedWebRadioUseCase
) : ScreenViewModel(service, sessionStateManager, tagger) {

    // The last screen received from the API and the enriched screen built from it.
    private var lastApiScreen: ApiModulableScreen? = null
    private var lastEnrichedScreen: ApiModulableScreen? = null

    init {
        viewModelScope.launch {
            combine(
                apiState,
                getRecentlyListenedWebRadiosUseCase(),
            ) { apiState, recentlyListened ->
                if (apiState is SearchUiState.WallUiStateSuccess<*> && apiState.data is ApiModulableScreen) {
                    // If the incoming success equals the last enriched screen, it is this
                    // combiner's own output coming back. The saved API screen is reused, and the
                    // repository is not seeded again.
                    val apiScreen = if (apiState.data == lastEnrichedScreen) {
                        lastApiScreen ?: apiState.data
                    } else {
                        // A new API screen seeds the repository with its own recent radios before
                        // the local list is applied.
                        populateTransientRepositoryWithApiData(apiState.data)
                        apiState.data
                    }
                    lastApiScreen = apiScreen
                    val enrichedScreen = enrichScreenWithLocalData(apiScreen, recentlyListened)
                    lastEnrichedScreen = enrichedScreen
                    SearchUiState.WallUiStateSuccess(enrichedScreen)
                } else {
                    apiState
                }
            }.collect { setApiState(it) }
        }
    }

    // Replaces the items of every recently listened section with the locally stored radios.
    private fun enrichScreenWithLocalData(
        screen: ApiModulableScreen,
        recentlyListened: List<WebRadio>,
    ): ApiModulableScreen {
        // With no local radios, the API's section items are kept unchanged.
        if (recentlyListened.isEmpty()) return screen
        val data = screen.data.map { content ->
            if (content is SectionWebradioRecentlyListened) {
                // For example, with 3 local radios, every recently listened section gets exactly
                // those 3 items, whatever the API sent.
                content.copy(contentItems = recentlyListened.toMutableList())
            } else {
                content
            }
        }
        return screen.copy(data = data.toMutableList())
    }

    // Stores the radios returned by the API in the recently listened sections.
    private fun populateTransientRepositoryWithApiData(screen: ApiModulableScreen) {
        val apiWebRadios = screen.data
            .filterIsInstance<SectionWebradioRecentlyListened>()
            .flatMap { it.contentItems }
        if (apiWebRadios.isNotEmpty()) {
            addRecentlyListenedWebRadioUseCase.setApiWebRadios(apiWebRadios)
        }
    }

    /**
     * Returns the request parameters built for twice the mobile limit, paired with the limit
     * itself. For example, a limit of 10 gives parameters for 20 items and 10.
     */
    suspend fun buildRecentlyListenedParams(): Pair<String, Int> {
        val limit = recentlyListenedManager.mobileItemLimit
        val apiParams: String = recentlyListenedManager.generateApiParams(limit * 2)
        return apiParams to limit
    }
}
