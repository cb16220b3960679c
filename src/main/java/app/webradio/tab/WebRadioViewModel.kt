/*
 * Drives the web radio tab on top of WebRadioScreenViewModel. fetchScreen loads the brand's web
 * radio home and keeps its analytic id, and uiState maps the inherited apiState flow to tab
 * states. onBrandChanged and retry both call loadTab with the brand's slug, and retry adds force =
 * true. sendTag names screens with the id kept by the last successful fetch, so before the first
 * one it sends only the widget index, or nothing.
 */
package app.webradio.tab

import app.analytics2.AtInternetTracker
import app.auth.AuthSession
import app.datastore.AppPreferences
import app.home.screen.WebRadioScreenViewModel
import app.radio.recent.AddRecentlyListenedWebRadioUseCase
import app.radio.recent.GetRecentlyListenedWebRadiosUseCase
import app.recent.RecentlyListenedRepository
import fr.zenrevan.nrjnetwork.api.ApiService
import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.BrandSlug
import fr.zenrevan.nrjnetwork.model.response.ApiModulableScreen
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import retrofit2.HttpException
import app.search.ui.AppState
import app.search.ui.SearchUiState
import java.util.Locale

/**
 * The Webradio tab: the brand's web radios home, its recently listened sections filled with the
 * radios listened to on this device.
 */
class WebRadioViewModel(
    service: ApiService,
    sessionStateManager: AuthSession,
    tagger: AtInternetTracker,
    dataStoreRepository: AppPreferences,
    recentlyListenedManager: RecentlyListenedRepository,
    getRecentlyListenedWebRadiosUseCase: GetRecentlyListenedWebRadiosUseCase,
    addRecentlyListenedWebRadioUseCase: AddRecentlyListenedWebRadioUseCase,
) : WebRadioScreenViewModel(
    service,
    sessionStateManager,
    tagger,
    dataStoreRepository,
    recentlyListenedManager,
    getRecentlyListenedWebRadiosUseCase,
    addRecentlyListenedWebRadioUseCase,
) {
    /**
     * Written only after a successful fetch. If a later fetch throws, the previous value stays.
     */
    private var screenAnalyticId: String? = null

    /**
     * The brand and the two visibility flags are captured per call and copied into every Content.
     * Success data is cast to ApiModulableScreen. Any state other than success or error, AppState
     * included, shows Loading.
     */
    fun uiState(brand: Brand?, isPlayerVisible: Boolean, isOfflineBannerVisible: Boolean): Flow<TabWebRadioState> =
        apiState.map { state ->
            when (state) {
                is SearchUiState.WallUiStateSuccess<*> -> Content(state.data as ApiModulableScreen, brand, isPlayerVisible, isOfflineBannerVisible)
                is SearchUiState.Error -> Error(state.error.reason, state.error)
                AppState -> Loading
                else -> Loading
            }
        }

    fun onBrandChanged(brand: Brand?) {
        loadTab(brand?.slug)
    }

    fun retry(brand: Brand?) {
        loadTab(brand?.slug, force = true)
    }

    /**
     * Joins the non-null parts with an underscore. For example, id "home" with index 3 gives
     * "home_3", index null gives "home", and neither gives an empty name, which sendTagScreen
     * turns into null.
     */
    fun sendTag(widgetIndex: Int?) {
        sendTagScreen(listOfNotNull(screenAnalyticId, widgetIndex?.toString()).joinToString("_"))
    }

    override suspend fun fetchScreen(brandSlug: BrandSlug?): ApiModulableScreen {
        // A null slug throws before any request is made. A failed response or a null body throws
        // HttpException, so the analytic id stays unchanged in both cases.
        val slug = brandSlug ?: throw IllegalArgumentException("No brand")
        val response = service.getBrandWebRadiosHome(
            slug,
            sessionStateManager.getAuthBearer(),
            Locale.getDefault().language,
            PLATFORM,
            ALL_UNIVERSES,
        )
        val body = response.body()
        if (!response.isSuccessful || body == null) throw HttpException(response)
        body.resolve(emptyList())
        screenAnalyticId = body.analyticId
        return body
    }

    override fun sendTagScreen(screenName: String) {
        tagger.sendScreenHomeWebRadio(screenName.ifEmpty { null })
    }

    companion object {
        const val PLATFORM = "android"
        const val ALL_UNIVERSES = 0
    }
}
