/*
 * Loads every web radio once, when the view model is created, then serves searches over that list
 * through searchStatusStateFlow. search(String) only sets searchQuery. searchFlow is cold, so
 * queries are searched only while something collects it, and each one goes to LocalSearchCoroutine
 * with this view model. fetchRadios shows AppState while it loads, then stores the radios and at
 * once publishes a result for the current query through search(ScheduledAdItem). A failure becomes
 * SearchUiState.Error.
 */
package app.alarm2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.RadioSearch
import app.search.ui.AppState
import app.search.ui.SearchUiState
import fr.zenrevan.nrjnetwork.api.ApiService
import fr.zenrevan.nrjnetwork.model.ErrorResponse
import fr.zenrevan.nrjnetwork.model.WebRadio
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import retrofit2.HttpException
import java.util.Locale

/**
 * The radios an alarm can play: every web radio, searched by name on the device.
 */
class WebRadioViewModel(
    private val service: ApiService
) : ViewModel() {

    /**
     * Stays null until a fetch succeeds, and searchFlow skips queries while it is null.
     */
    private val _webRadioData = MutableLiveData<List<WebRadio>?>(null)
    val webRadioData: LiveData<List<WebRadio>?> = _webRadioData

    /**
     * Typing "n", "nr", "nrj" less than 250 ms apart lets only "nrj" through, 250 ms after the
     * last change. distinctUntilChanged then drops a query equal to the one searched just before.
     */
    private val searchQuery = MutableStateFlow<String?>(null)
    private val _searchStatus = MutableStateFlow<SearchUiState>(AppState)
    val searchStatusStateFlow: StateFlow<SearchUiState> = _searchStatus.asStateFlow()

    // A newer query cancels the search still running; nothing is searched before the radios load.
    val searchFlow: Flow<Unit> = searchQuery
        .debounce(250)
        .distinctUntilChanged()
        .transformLatest<String?, Unit> { query ->
            if (_webRadioData.value != null) LocalSearchCoroutine(query.orEmpty(), this@WebRadioViewModel).run()
        }

    init {
        // Starting the fetch here loads the list without any call from the UI.
        fetchRadios()
    }

    fun fetchRadios() {
        // Also clears an earlier Error when fetchRadios is called again.
        _searchStatus.value = AppState
        viewModelScope.launch {
            try {
                val response = service.getWebradiosAll(null, Locale.getDefault().language)
                val body = response.body()
                // A non-2xx response or an empty body is turned into an HttpException, so it lands
                // in the generic catch below.
                if (!response.isSuccessful || body == null) throw HttpException(response)
                _webRadioData.value = body.data
                // A query typed before the radios arrived was skipped by searchFlow, so it is
                // searched here. A null query becomes "".
                val query = searchQuery.value.orEmpty()
                search(ScheduledAdItem(query = query, results = RadioSearch.localSearch(query, body.data)))
            } catch (error: CancellationException) {
                // Cancellation is rethrown, so a cancelled viewModelScope is not shown as an
                // error.
                throw error
            } catch (error: Exception) {
                // Every failure is reported with code 0, and a missing message becomes "Unknown
                // error".
                _searchStatus.value = SearchUiState.Error(ErrorResponse(error, 0, error.message ?: "Unknown error"))
            }
        }
    }

    fun search(query: String?) {
        searchQuery.value = query
    }

    fun search(result: ScheduledAdItem) {
        _searchStatus.value = result
    }
}
