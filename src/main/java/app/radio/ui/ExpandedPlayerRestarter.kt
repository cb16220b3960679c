package app.radio.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics2.AtInternetTracker
import app.auth.AuthSession
import app.datastore.AppPreferences
import app.tracking.TaggerRepository
import fr.zenrevan.nrjnetwork.api.ApiService
import fr.zenrevan.nrjnetwork.api.ResponseHelper
import fr.zenrevan.nrjnetwork.model.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import java.util.Locale

/**
 * The radio show detail screen's view model: loads show [radioShowId] as soon as it is created and
 * publishes [uiState]: [LoadingState], then the show ([ContentState]) or the error ([ErrorState]).
 */
class ExpandedPlayerRestarter(
    private val apiService: ApiService,
    private val appPreferences: AppPreferences,
    private val authSession: AuthSession,
    private val analytics: AtInternetTracker,
    private val tracker: TaggerRepository,
    private val radioShowId: Int,
) : ViewModel() {

    private val _uiState = MutableStateFlow<PendingResult>(LoadingState)
    val uiState: StateFlow<PendingResult> = _uiState.asStateFlow()

    private var loadJob: Job? = null

    init {
        retry()
    }

    /** Loads the show again, showing the loading state meanwhile. */
    fun retry() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _uiState.value = LoadingState
            _uiState.value = fetch()
        }
    }

    /** Loads the show again behind [state], which stays shown when the new load fails. */
    fun loadMore(state: ContentState) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _uiState.value = fetch() as? ContentState ?: state
        }
    }

    fun sendTapEvent(chapter1: String, chapter2: String, chapter3: String?) {
        analytics.sendTapEvent(chapter1, chapter2, chapter3)
    }

    fun sendWebviewEvent() {
        tracker.tagWebviewOpening()
    }

    private suspend fun fetch(): PendingResult = withContext(Dispatchers.IO) {
        try {
            val response = apiService.getRadioshowById(radioShowId, authSession.getAuthBearer(), Locale.getDefault().language)
            val body = response.body()
            if (response.isSuccessful && body != null) {
                body.resolve(emptyList())
                ContentState(body.data)
            } else {
                ErrorState(ResponseHelper.handleErrorResponse(response).error)
            }
        } catch (e: IOException) {
            ErrorState(ErrorResponse(e, 0, e.message ?: e.toString()))
        }
    }
}
