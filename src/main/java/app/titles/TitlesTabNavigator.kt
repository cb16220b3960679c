package app.titles

import androidx.lifecycle.viewModelScope
import app.analytics2.AtInternetTracker
import app.auth.AuthSession
import app.home.screen.ScreenViewModel
import app.main.MainViewModel
import app.search.ui.SearchUiState
import fr.zenrevan.nrjnetwork.api.ApiService
import fr.zenrevan.nrjnetwork.model.BrandSlug
import fr.zenrevan.nrjnetwork.model.ErrorResponse
import fr.zenrevan.nrjnetwork.model.response.ApiModulableScreen
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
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

    private var appBrandSlug: BrandSlug? = null

    /** Loads the home once; the main view model's screen state does not change what is loaded. */
    fun fetchContinuation(@Suppress("UNUSED_PARAMETER") mainViewModel: MainViewModel) {
        load(force = false)
    }

    fun retry() {
        load(force = true)
    }

    /** Finds the app's brand in the app configuration (once), then loads its explorer home. */
    private fun load(force: Boolean) {
        viewModelScope.launch {
            try {
                val slug = appBrandSlug ?: service.getAppConfiguration(false).let { configuration ->
                    configuration.brands.firstOrNull { it.id == configuration.appBrand.id }?.slug
                        ?: throw IllegalArgumentException("No brand")
                }
                appBrandSlug = slug
                loadTab(slug, force)
            } catch (e: Exception) {
                setApiState(SearchUiState.Error(ErrorResponse(e, 0, e.message ?: "Unknown error")))
            }
        }
    }

    fun sendTag() {
        sendTagScreen("")
    }

    fun sendTagClickLocalSearch() {
        tagger.sendEventOnClickLocalResearch()
    }

    override suspend fun fetchScreen(brandSlug: BrandSlug?): ApiModulableScreen {
        val slug = brandSlug ?: throw IllegalArgumentException("No brand")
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
