/*
 * Loads the Podcasts tab's home screen for a brand and turns the outcome into a tab state for the
 * UI. screenState holds the load result, where null means loading. loadPodcastItem and retry
 * decide whether to start a load, and load cancels any running request before it starts a new one.
 * uiState maps every change of screenState to Loading, Content or Error, together with the banner
 * flags given when it is called.
 */
package podcast.tab

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics2.AtInternetTracker
import app.auth.AuthSession
import fr.zenrevan.nrjnetwork.api.ApiService
import fr.zenrevan.nrjnetwork.api.ResponseHelper
import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.ErrorResponse
import fr.zenrevan.nrjnetwork.model.response.ApiModulableScreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException

/**
 * The Podcasts tab's state: the brand's podcasts home screen from the content API, loaded once a
 * brand is known and again on retry.
 */
class PodcastTabNavigator(
    private val api: ApiService,
    private val session: AuthSession,
    private val tracker: AtInternetTracker,
) : ViewModel() {

    /**
     * Null before the first load and from the start of each load until its answer arrives.
     */
    private val screenState = MutableStateFlow<Result?>(null)

    /**
     * Set at the start of each load, so the check in loadPodcastItem compares against the brand
     * requested last, even if that load failed.
     */
    private var loadedBrand: Brand? = null

    /**
     * Kept so that a newer load can cancel the one still running.
     */
    private var loadJob: Job? = null

    /**
     * Loading until the screen of the brand is loaded; the player shows unless the country banner
     * does.
     */
    fun uiState(
        podcastBrand: Brand?,
        displayCountryBanner: Boolean,
        offlineBannerVisible: Boolean,
    ): Flow<PodcastTabState> = screenState.map { result ->
        when (result) {
            // The brand and banner flags are the ones passed to uiState, so different values need
            // a new uiState call.
            null -> PodcastTabState.Loading
            is Result.Loaded -> Content(
                screen = result.screen,
                brand = podcastBrand,
                isPlayerVisible = !displayCountryBanner,
                isOfflineBannerVisible = offlineBannerVisible,
            )
            is Result.Failed -> Error(result.error.reason, result.error)
        }
    }

    /**
     * Loads the brand's screen unless it is the one already loaded; no brand, no load.
     */
    fun loadPodcastItem(brand: Brand?) {
        // For example, asking for brand A again once A is loaded does nothing, while asking after
        // A failed, or for brand B, loads it.
        if (brand == null || (brand.id == loadedBrand?.id && screenState.value is Result.Loaded)) return
        load(brand)
    }

    /**
     * Does nothing without a brand. With forceRefresh false it reloads only when the screen is not
     * loaded, so after a failure or during a load; with true it always reloads.
     */
    fun retry(brand: Brand?, forceRefresh: Boolean) {
        if (brand == null) return
        if (forceRefresh || screenState.value !is Result.Loaded) load(brand)
    }

    fun sendTag(screen: ApiModulableScreen) {
        tracker.sendScreenHomePodcast(screen.analyticId)
    }

    private fun load(brand: Brand) {
        // A brand without a slug starts no load and changes no state.
        val slug = brand.slug ?: return
        loadedBrand = brand
        // Publishes Loading at once, before the old job is cancelled and the new one starts.
        screenState.value = null
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // The request runs on the IO dispatcher, and only its result is written back to
            // screenState.
            screenState.value = withContext(Dispatchers.IO) {
                try {
                    val response = api.getBrandPodcastsHome(slug, session.getAuthBearer())
                    val body = response.body()
                    // A successful status with an empty body counts as a failure and goes through
                    // the error helper.
                    if (response.isSuccessful && body != null) {
                        body.resolve(emptyList())
                        Result.Loaded(body)
                    } else {
                        Result.Failed(ResponseHelper.handleErrorResponse(response).error)
                    }
                } catch (e: IOException) {
                    Result.Failed(ErrorResponse(e, 0, e.message ?: e.toString()))
                }
            }
        }
    }

    private sealed interface Result {
        class Loaded(val screen: ApiModulableScreen) : Result
        class Failed(val error: ErrorResponse) : Result
    }
}
