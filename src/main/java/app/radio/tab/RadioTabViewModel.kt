package app.radio.tab

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics2.AtInternetTracker
import fr.synonia.auth.api.DalnoNo
import fr.zenrevan.nrjnetwork.api.ApiService
import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.ErrorResponse
import fr.zenrevan.nrjnetwork.model.response.ApiModulableScreen
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Locale

/**
 * The Direct tab: the live home of the current brand, loaded from the content API.
 */
class RadioTabViewModel(
    private val service: ApiService,
) : ViewModel(), KoinComponent {

    private val tracker: AtInternetTracker by inject()

    private val screenState = MutableStateFlow<TabLiveWebRadioState>(TabLiveWebRadioState.Loading)
    private var loadJob: Job? = null

    /**
     * The loaded screen with the given brand and the visibility of the player and of the offline
     * banner; loading and errors pass through as they are.
     */
    fun uiState(
        brand: Brand?,
        playerWithNotificationVisible: Boolean?,
        offlineScreenVisible: Boolean,
    ): Flow<TabLiveWebRadioState> = screenState.map { state ->
        if (state is TabLiveWebRadioState.Content) {
            state.copy(
                brand = brand ?: state.brand,
                isPlayerVisible = playerWithNotificationVisible == true,
                isOfflineBannerVisible = offlineScreenVisible,
            )
        } else {
            state
        }
    }

    /** Shows the loading screen, then the brand's live home or the error. */
    fun load(brand: Brand) {
        screenState.value = TabLiveWebRadioState.Loading
        fetch(brand)
    }

    /** Loads the brand's live home again, keeping what is shown until the answer comes. */
    fun refresh(brand: Brand) {
        fetch(brand)
    }

    /** Tags the shown live home (its analytics id) as the Direct tab's screen. */
    fun selectTab(screen: ApiModulableScreen) {
        tracker.sendScreenHomeDirect(screen.analyticId)
    }

    // Only the latest request may publish; an earlier one is cancelled.
    private fun fetch(brand: Brand) {
        val slug = brand.slug ?: return
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            screenState.value = try {
                val response = service.getBrandLiveHome(
                    slug,
                    DalnoNo.getUserToken()?.let { "Bearer $it" } ?: "",
                    Locale.getDefault().language,
                    PLATFORM,
                    ALL_UNIVERSES,
                )
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    // Sections name their items by reference; they are looked up in what came
                    // with the screen.
                    body.resolve(emptyList())
                    TabLiveWebRadioState.Content(body, brand)
                } else {
                    TabLiveWebRadioState.Error(ErrorResponse(null, response.code(), response.message()))
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                TabLiveWebRadioState.Error(ErrorResponse(e, 0, e.message.toString()))
            }
        }
    }

    companion object {
        const val PLATFORM = "android"
        const val ALL_UNIVERSES = 0
    }
}
