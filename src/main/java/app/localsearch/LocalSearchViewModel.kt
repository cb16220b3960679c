package app.localsearch

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.RadioSearch
import app.search.ui.AppState
import app.search.ui.SearchUiState
import fr.zenrevan.nrjnetwork.api.ApiService
import fr.zenrevan.nrjnetwork.model.ErrorResponse
import fr.zenrevan.nrjnetwork.model.WebRadio
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException
import java.util.Locale

/**
 * The search of the apps without the remote search: every web radio, loaded once, searched by
 * name on the device.
 */
class LocalSearchViewModel(private val service: ApiService) : ViewModel() {

    private var webRadios: List<WebRadio>? = null
    private var query: String = ""

    private val _state = MutableStateFlow<SearchUiState>(AppState)
    val state: StateFlow<SearchUiState> = _state.asStateFlow()

    init {
        load()
    }

    /** Loads the web radios (again), showing the loading screen until they come. */
    fun load() {
        _state.value = AppState
        viewModelScope.launch {
            try {
                val response = service.getWebradiosAll(null, Locale.getDefault().language)
                val body = response.body()
                if (!response.isSuccessful || body == null) throw HttpException(response)
                webRadios = body.data
                publish()
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                _state.value = SearchUiState.Error(ErrorResponse(error, 0, error.message ?: "Unknown error"))
            }
        }
    }

    /** Shows the radios whose name matches [text]; before the radios load, only keeps the text. */
    fun search(text: String?) {
        query = text.orEmpty()
        if (webRadios != null) publish()
    }

    private fun publish() {
        _state.value = SearchUiState.WallUiStateSuccess(LocalSearchData(query, RadioSearch.localSearch(query, webRadios)))
    }
}
