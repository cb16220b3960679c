package search

import app.auth.AuthSession
import fr.zenrevan.nrjnetwork.api.AkamaiResult
import fr.zenrevan.nrjnetwork.api.ApiService
import fr.zenrevan.nrjnetwork.api.ResponseHelper
import fr.zenrevan.nrjnetwork.api.Success
import fr.zenrevan.nrjnetwork.api.Failure
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.ErrorResponse
import fr.zenrevan.nrjnetwork.model.response.ApiDataSearch
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import retrofit2.Response

/**
 * Runs the searches of the content API and publishes their answers in [statusFlow]. Only the
 * latest request may publish: a new one cancels the one still running.
 */
class SearchRepository(private val service: ApiService, private val sessionStateManager: AuthSession) {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val status = MutableStateFlow<SearchRepositoryState>(Loading)
    private var job: Job? = null
    private var lastOrigin: SearchOrigin? = null

    val statusFlow: StateFlow<SearchRepositoryState> = status.asStateFlow()

    /**
     * Searches for [origin]: the suggestions for [SearchOrigin.Initial] or an empty query, else
     * the first page of results, with the auto-completion while the query is being typed and no
     * filter is set. [clear] shows Loading until the answer comes; otherwise the results shown
     * stay until then.
     */
    fun search(origin: SearchOrigin, clear: Boolean) {
        lastOrigin = origin
        job?.cancel()
        if (clear) status.value = Loading
        val request = origin as? SearchInput ?: SearchInput(null, null, 1, SearchQuery(null, true), SearchSort.None)
        job = scope.launch {
            val term = request.query.query?.takeIf { it.isNotBlank() }
            val result = when {
                term == null -> SearchResult(SearchMode.Suggestions, request, suggestionResult = call { service.getSearchSuggestions() })
                request.query.autoCompletion && request.filterKey == null -> {
                    val autoCompletion = async { call { service.getSearchAutoCompletion(token(), PLATFORM, locale(), term) } }
                    val page = searchPage(request, term, request.page)
                    SearchResult(SearchMode.SearchWithAutoCompletion, request, null, autoCompletion.await(), listOf(page))
                }
                else -> SearchResult(SearchMode.Search, request, searchResults = listOf(searchPage(request, term, request.page)))
            }
            status.value = SearchRepositoryState.Loaded(result)
        }
    }

    /**
     * Loads the page after the last one of the results shown and adds it to them. With no
     * results of a query to extend (nothing loaded yet, suggestions, or a failed search), the
     * last request is handed back to [research] to be searched again.
     */
    fun loadMore(research: (String?, Boolean) -> Unit) {
        val current = (status.value as? SearchRepositoryState.Loaded)?.result
        val last = (current?.searchResults?.lastOrNull { it is Success } as? Success<*>)?.data as? ApiDataSearch
        val term = current?.request?.query?.query
        if (current == null || last == null || term.isNullOrBlank()) {
            (lastOrigin as? SearchInput)?.let { research(it.query.query, it.query.autoCompletion) }
            return
        }
        if (current.isLoadingMore || job?.isActive == true || last.meta.offset >= last.meta.pages) return
        status.value = SearchRepositoryState.Loaded(current.copy(isLoadingMore = true))
        job = scope.launch {
            val next = searchPage(current.request, term, last.meta.offset + 1)
            status.value = SearchRepositoryState.Loaded(current.copy(searchResults = current.searchResults.orEmpty() + next, isLoadingMore = false))
        }
    }

    /** Drops the results shown and the last request; Loading until the next search answers. */
    fun clearResults() {
        job?.cancel()
        lastOrigin = null
        status.value = Loading
    }

    /** Runs the last request again, showing Loading meanwhile. */
    fun reload() {
        lastOrigin?.let { search(it, true) }
    }

    /**
     * One page of results for [term] limited to the request's type; the request's date range and
     * sort apply to the page's episodes (by release date, both bounds inclusive).
     */
    private suspend fun searchPage(request: SearchInput, term: String, page: Int): AkamaiResult<*> {
        val result = call { service.getSearchResults(token(), PLATFORM, locale(), page, null, term, request.filterKey, null) }
        if (result !is Success || (request.dateRange == null && request.sort == SearchSort.None)) return result
        val range = request.dateRange?.range
        var items = result.data.data.filter { it !is Episode || range == null || it.releaseDate.time in range.first..range.second }
        items = when (request.sort) {
            SearchSort.None -> items
            SearchSort.Desc -> items.sortedByDescending { (it as? Episode)?.releaseDate?.time ?: Long.MIN_VALUE }
            SearchSort.Asc -> items.sortedBy { (it as? Episode)?.releaseDate?.time ?: Long.MAX_VALUE }
        }
        return Success(result.data.copy(data = items))
    }

    private suspend fun <T> call(request: suspend () -> Response<T>): AkamaiResult<T> = try {
        val response = request()
        val body = response.body()
        if (response.isSuccessful && body != null) {
            if (body is ApiDataSearch) body.resolve(emptyList())
            Success(body)
        } else {
            ResponseHelper.handleErrorResponse(response)
        }
    } catch (e: IOException) {
        Failure(ErrorResponse(e, 0, e.message ?: e.toString()))
    }

    private fun token(): String? = sessionStateManager.getAuthBearer().takeIf { sessionStateManager.isUserCurrentlyLogged }

    private fun locale(): String = Locale.getDefault().language

    companion object {
        const val PLATFORM = "android"
    }
}
