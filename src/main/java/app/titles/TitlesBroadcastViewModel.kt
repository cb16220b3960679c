/*
 * Keeps one polling coroutine that reads the app configuration, picks the brand whose id is
 * brandId, then fetches that brand's recently played tracks and publishes them through LiveData
 * and a StateFlow. The constructor starts the loop through reloadData. stopReload, or any error
 * while loading, ends the loop. reloadData cancels any loop that is still running before it starts
 * a new one.
 */
package app.titles

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics2.AtInternetTracker
import app.auth.AuthSession
import app.datastore.AppPreferences
import app.search.ui.AppState
import app.search.ui.SearchUiState
import fr.zenrevan.nrjnetwork.api.ApiService
import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.ErrorResponse
import fr.zenrevan.nrjnetwork.model.RecentlyPlayedTrack
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Locale

/**
 * The songs the station of brand [brandId] played lately, loaded again every
 * [RELOAD_INTERVAL_MS] while the screen shows them.
 */
class TitlesBroadcastViewModel(
    private val api: ApiService,
    private val prefs: AppPreferences,
    private val auth: AuthSession,
    private val brandId: Int,
) : ViewModel(), KoinComponent {

    private val tagger: AtInternetTracker by inject()

    private val _brand = MutableLiveData<Brand?>(null)
    val brand: LiveData<Brand?> = _brand

    private val _title = MutableLiveData<String>()
    val title: LiveData<String> = _title

    private val _displayState = MutableLiveData<List<RecentlyPlayedTrack>>(emptyList())
    val displayState: LiveData<List<RecentlyPlayedTrack>> = _displayState

    private val _screenStatus = MutableStateFlow<SearchUiState>(AppState)
    val screenStatus: StateFlow<SearchUiState> = _screenStatus

    /**
     * Holds the running polling loop. It is null after stopReload, and it is replaced on each
     * reloadData call.
     */
    private var reloadJob: Job? = null

    init {
        reloadData()
    }

    /** Shows the placeholder list, loads the songs, then keeps loading them again. */
    fun reloadData() {
        // Cancelling first keeps a single loop alive; without it, each retry would add another
        // loop that polls in parallel.
        reloadJob?.cancel()
        _screenStatus.value = AppState
        reloadJob = viewModelScope.launch {
            // Loads at once, then waits 60,000 ms after each load finishes, so the gap between two
            // requests is the interval plus the load time.
            while (isActive) {
                load()
                delay(RELOAD_INTERVAL_MS)
            }
        }
    }

    fun stopReload() {
        reloadJob?.cancel()
        reloadJob = null
    }

    fun sendTagScreen(analyticId: String?) {
        tagger.sendScreenTitleExplorer(analyticId)
    }

    // An error stops the reloading; the error screen's retry starts it again.
    private suspend fun load() {
        try {
            // The brand is looked up again on every load. An unknown id throws, and the catch
            // below turns that into the error state.
            val brand = api.getAppConfiguration(false).brands.firstOrNull { it.id == brandId }
                ?: throw IllegalArgumentException("Unknown brand: $brandId")
            _brand.value = brand
            _title.value = brand.name
            // A null slug throws here, and that exception is also caught below as an error.
            val response = api.getBrandRecentlyPlayed(brand.slug!!, auth.getAuthBearer(), Locale.getDefault().language)
            val body = response.body()
            // A non-2xx response, or one with an empty body, becomes an error whose message
            // carries the HTTP code.
            if (!response.isSuccessful || body == null) throw IllegalStateException("HTTP ${response.code()}")
            _displayState.value = body.data.tracks
            _screenStatus.value = SearchUiState.WallUiStateSuccess(body)
        } catch (e: CancellationException) {
            // Cancellation is rethrown, so a stop or a restart ends the coroutine instead of being
            // shown as an error.
            throw e
        } catch (e: Exception) {
            _screenStatus.value = SearchUiState.Error(ErrorResponse(e, 0, e.message.toString()))
            // This cancels the job that is running this very load. The loop's next delay then
            // throws CancellationException and the loop ends, while the error state stays set.
            stopReload()
        }
    }

    companion object {
        const val RELOAD_INTERVAL_MS = 60_000L
    }
}
