package app.titles

import app.analytics2.AtInternetTracker
import app.auth.AuthSession
import app.home.screen.ScreenViewModel
import app.main.MainViewModel
import app.search.ui.SearchUiState
import fr.zenrevan.nrjnetwork.api.ApiService
import fr.zenrevan.nrjnetwork.model.BrandSlug
import fr.zenrevan.nrjnetwork.model.response.ApiModulableScreen
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import retrofit2.HttpException

/**
 * The Explorer tab: the explorer home of the app's brand (the brand the app configuration names),
 * and the tab's analytics.
 */
class TitlesTabNavigator(
    service: ApiService,
    sessionStateManager: AuthSession,
    tagger: AtInternetTracker,
) : ScreenViewModel(service, sessionStateManager, tagger) {

    /** Loading while the app is, then the loaded home or its error. */
    fun uiState(isLoading: Boolean, showOffline: Boolean): Flow<ExplorerState> =
        apiState.map { state ->
            when {
                isLoading -> ExplorerLoading
                state is SearchUiState.WallUiStateSuccess<*> ->
                    ExplorerContent(state.data as ApiModulableScreen, isOfflineBannerVisible = showOffline)
                state is SearchUiState.Error -> ExplorerError(state.error)
                else -> ExplorerLoading
            }
        }

    /** Loads the home once; the main view model's screen state does not change what is loaded. */
    fun fetchContinuation(@Suppress("UNUSED_PARAMETER") mainViewModel: MainViewModel) {
        loadTab()
    }

    fun retry() {
        loadTab(force = true)
    }

    fun sendTag() {
        sendTagScreen("")
    }

    fun sendTagClickLocalSearch() {
        tagger.sendEventOnClickLocalResearch()
    }

    override suspend fun fetchScreen(brandSlug: BrandSlug?): ApiModulableScreen {
        val configuration = service.getAppConfiguration(false)
        val slug = brandSlug ?: configuration.brands.firstOrNull { it.id == configuration.appBrand.id }?.slug
            ?: throw IllegalArgumentException("No brand")
        val response = service.getBrandExplorerHome(slug.value)
        val body = response.body()
        if (!response.isSuccessful || body == null) throw HttpException(response)
        body.resolve(emptyList())
        return body
    }

    override fun sendTagScreen(screenName: String) {
        tagger.sendScreenHomeExplorer()
    }
}
