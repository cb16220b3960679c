/*
 * Keeps one screen's load state in a StateFlow that starts as AppState. loadTab launches a
 * coroutine that calls the subclass's fetchScreen and publishes the result as a success, or as an
 * Error state when the fetch fails. Each new load cancels the one before it, and setApiState lets
 * subclasses replace the state directly.
 */
package app.home.screen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics2.AtInternetTracker
import app.auth.AuthSession
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import fr.zenrevan.nrjnetwork.api.ApiService
import app.search.ui.AppState
import app.search.ui.SearchUiState
import fr.zenrevan.nrjnetwork.model.BrandSlug
import fr.zenrevan.nrjnetwork.model.ErrorResponse
import fr.zenrevan.nrjnetwork.model.response.ApiModulableScreen
import java.util.concurrent.CancellationException

abstract class ScreenViewModel(
    protected val service: ApiService,
    protected val sessionStateManager: AuthSession,
    protected val tagger: AtInternetTracker,
) : ViewModel() {

    private val _apiState = MutableStateFlow<SearchUiState>(AppState)
    val apiState: StateFlow<SearchUiState> = _apiState

    private var currentBrandSlug: BrandSlug? = null
    private var loadJob: Job? = null

    fun loadTab(brandSlug: BrandSlug? = null, force: Boolean = false) {
        // Skips a repeat request for the same brand slug unless force is set; because
        // currentBrandSlug starts as null, a first unforced call with no slug returns at once.
        if (!force && brandSlug == currentBrandSlug) return
        currentBrandSlug = brandSlug
        _apiState.value = AppState
        // Cancelling the previous job stops a load still waiting in fetchScreen from finishing
        // after the new one has started.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            try {
                val response = fetchScreen(brandSlug)
                publishScreen(response)
            } catch (error: CancellationException) {
                // A cancelled load leaves the state untouched.
                return@launch
            } catch (error: Exception) {
                // Any other exception becomes an Error holding the exception, a code of 0 and its
                // message, or "Unknown error" when there is none.
                _apiState.value = SearchUiState.Error(
                    ErrorResponse(error, 0, error.message ?: "Unknown error")
                )
            }
        }
    }

    abstract suspend fun fetchScreen(brandSlug: BrandSlug?): ApiModulableScreen

    fun publishScreen(screen: ApiModulableScreen) {
        _apiState.value = SearchUiState.WallUiStateSuccess(screen)
    }

    abstract fun sendTagScreen(screenName: String)

    fun setApiState(state: SearchUiState) {
        _apiState.value = state
    }
}
