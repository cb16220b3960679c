/*
 * Search screen state: the query, filter, sort and date range are held as separate state flows and
 * combined into one search input. That input is debounced, deduplicated and passed to the
 * repository, which cancels a pending run when newer input arrives. Results never come back
 * through that pipeline. They come through the repository's status flow, mapped into searchStatus.
 * The public setters also reset sort and date range unless the Episode filter is active. The
 * tracking methods send the sanitized current query to the tagger.
 */
package app.search.ui

import app.filter.DateRange
import search.SearchFilter
import search.SearchOrigin
import search.SearchQuery
import search.SearchRepository
import search.SearchSort
import search.SearchInput
import fr.zenrevan.nrjnetwork.api.ApiService
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics2.AtInternetTracker
import app.auth.AuthSession
import app.core.sanitizeForTagging
import app.media.metadata.formatDate
import fr.zenrevan.nrjnetwork.model.ContentType
import java.sql.Date
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import timber.log.Timber

class SearchViewModel(service: ApiService, sessionStateManager: AuthSession, val tagger: AtInternetTracker) :
    ViewModel() {
    private val searchRepository = SearchRepository(service, sessionStateManager)

    companion object {
        const val TAG = "Search"
    }

    /**
     * Null means no query at all; clearSearch and clearData set it back to null.
     */
    private val searchState = MutableStateFlow<SearchQuery?>(null)
    private val filterState = MutableStateFlow<String?>(null)
    private val sortState = MutableStateFlow(SearchSort.None)
    private val dateRangeState = MutableStateFlow<DateRange?>(null)

    val dateRange = dateRangeState.asStateFlow()

    val sortBy = sortState.asStateFlow()

    /**
     * mapLatest drops an unfinished mapping when a newer status arrives. WhileSubscribed stops the
     * upstream when nothing collects, and AppState is the value seen before the first status.
     */
    val searchStatus = searchRepository.statusFlow.mapLatest {
        SearchResultMapper.map(it)
    }.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(),
        AppState
    )

    /**
     * Yields an empty string both when no query is set and when the query text is null.
     */
    val currentSearch = searchState.map { it?.query ?: "" }

    /**
     * The combiner turns the four current values into a SearchInput. The debounce of 250 ms
     * collapses bursts into one search: a filter change that also resets sort and date range, or
     * three keystrokes within that time, start a single search. Equal inputs are skipped, and
     * transformLatest cancels a search still running when new input comes.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val _combineEverything: Flow<Unit> =
        combine(searchState, filterState, sortState, dateRangeState, @Suppress("UNCHECKED_CAST") (SearchInputCombiner(5, null) as suspend (SearchQuery?, String?, SearchSort, DateRange?) -> SearchInput)).debounce(250)
            .distinctUntilChanged().transformLatest {
                // This path always passes false; only clearData calls search with true.
                searchRepository.search(it, false)
                // Nothing is emitted: the search result arrives through the repository's status flow
                emitAll(emptyFlow())
            }

    init {
        // The combined flow is cold, so this empty collection is what makes searches run. It lives
        // as long as viewModelScope.
        viewModelScope.launch {
            _combineEverything.collect {

            }
        }
    }

    fun filter(filterValue: String?) {
        // Only a non-null filter is tracked; clearing the filter sends no event.
        filterValue?.let { sendEventOnClickSearchFilter() }
        // Sort and date range are kept only while the Episode filter stays selected. Any other
        // value, null included, resets them before the filter is stored.
        if (filterValue != SearchFilter.Episode.value) {
            setDateRange(null)
            sortBy(SearchSort.None)
        }
        filterState.value = filterValue
    }

    fun search(query: String?, clear: Boolean) {
        // A reset needs both a changed query text and no Episode filter. For example, the same
        // text with clear set to true keeps the current sort.
        if (query != searchState.value?.query && filterState.value != SearchFilter.Episode.value) {
            setDateRange(null)
            sortBy(SearchSort.None)
        }
        searchState.value = SearchQuery(query, clear)
    }

    fun loadMore() {
        Timber.tag(TAG).d("loadMore")
        // The repository is handed search as a callback to re-issue queries.
        searchRepository.loadMore(::search)
    }

    fun sendTagScreen(screen: String?) {
        // A null screen name is sent as an empty string.
        tagger.sendScreenSreach(screen ?: "")
    }

    fun sendEventOnValidateSearch() {
        tagger.sendEventOnValidateSearch(sanitizeForTagging(searchState.value?.query.orEmpty()))
    }

    fun sendEventOnClickSearchFilter() {
        tagger.sendEventOnClickSearchFilter(sanitizeForTagging(searchState.value?.query.orEmpty()))
    }

    fun sendEventOnClickSuggestion(suggestion: String) {
        tagger.sendEventOnClickSuggestion(sanitizeForTagging(suggestion))
    }

    /** A tapped suggestion is tracked, then searched for. */
    fun onSuggestionClick(suggestion: String) {
        sendEventOnClickSuggestion(suggestion)
        search(suggestion, false)
    }

    /**
     * A play tap on a search result of [type], tracked as a click on an audio result named by its
     * media id ([mediaId] for a new item, [currentMediaId] for the loaded one); a tap that pauses
     * ([play] false) is not tracked.
     */
    fun sendEventOnClickSearchPlay(type: ContentType, play: Boolean, mediaId: String?, currentMediaId: String?) {
        if (!play) return
        // With both ids null, the result is tracked with an empty title.
        sendEventOnClickSearchResult(type, true, mediaId ?: currentMediaId.orEmpty())
    }

    fun sendEventOnClickAutoCompletion(autoComplete: String) {
        tagger.sendEventOnClickAutoCompletion(
            sanitizeForTagging(searchState.value?.query.orEmpty()),
            sanitizeForTagging(autoComplete)
        )
    }

    fun sendEventOnClickSearchSubAction() {
        tagger.sendEventOnClickSearchSubAction(sanitizeForTagging(searchState.value?.query.orEmpty()))
    }

    fun sendEventOnClickSeeMoreSearch(numElement: Int) {
        tagger.sendEventOnClickSeeMoreSearch(numElement)
    }

    fun sendEventOnClickSearchResult(
        contentType: ContentType,
        isAudio: Boolean,
        cardTitle: String,
        isLive: Boolean = false
    ) {
        val format = if (isAudio) "audio" else "bloc"

        // WebRadio maps to "direct" when isLive is true and to "webradio" otherwise. Content types
        // not listed here send an empty type.
        val typeSupport = when (contentType) {
            ContentType.Episode,
            ContentType.Podcast,
            -> "podcast"

            ContentType.WebRadio -> if (isLive) "direct" else "webradio"
            ContentType.RadioShow -> "emission"
            ContentType.Marketing -> "autopromo"
            else -> ""
        }

        tagger.sendEventOnClickSearchResult(
            sanitizeForTagging(searchState.value?.query.orEmpty()),
            format,
            typeSupport,
            cardTitle
        )
    }

    fun clearSearch() {
        // The filter is kept. With Episode selected, sort and date range also stay.
        searchState.value = null

        if (filterState.value != SearchFilter.Episode.value) {
            sortBy(SearchSort.None)
            setDateRange(null)
        }
    }

    fun clearData() {
        // Results are cleared first. The Initial search then runs directly on the repository,
        // without the debounce.
        searchRepository.clearResults()
        searchState.value = null
        filter(null)
        sortBy(SearchSort.None)
        setDateRange(null)
        searchRepository.search(SearchOrigin.Initial, true)
    }

    fun setDateRange(date: DateRange?) {
        dateRangeState.value = date
        // Only a non-null range is logged. A missing bound is formatted as time 0.
        if (date != null) {
            val formattedDateStart =
                Date(date.range?.first ?: 0L).formatDate("dd/MMMM/yyyy HH:mm")
            val formattedDateEnd =
                Date(date.range?.second ?: 0L).formatDate("dd/MMMM/yyyy HH:mm")
            Timber.tag(TAG)
                .d("set range: ${date::class.java.simpleName} | $formattedDateStart to $formattedDateEnd")
        }

    }

    fun sortBy(sort: SearchSort) {
        sortState.value = sort
    }

    fun reload() {
        // Goes straight to the repository, bypassing the debounced pipeline.
        searchRepository.reload()
    }
}
