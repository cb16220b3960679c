/*
 * Turns the search repository state into the UI state the search wall renders. map sends loading
 * to AppState and a loaded result to mapSearchResult, which picks a path by mode. Suggestions mode
 * builds a success from the suggestion response alone, while both search modes merge any
 * auto-completion items with every page of search results. Both paths build a
 * SearchDisplayableResult with positional arguments and get the episode flag from
 * matchesEpisodeFilter. Only the search path can return an error.
 */
package app.search.ui

import search.SearchFilter
import search.SearchMode
import search.SearchInput
import search.SearchRepositoryState
import search.Loading
import app.filter.DateRange
import search.SearchResult
import fr.zenrevan.nrjnetwork.api.AkamaiResult
import fr.zenrevan.nrjnetwork.api.Failure
import fr.zenrevan.nrjnetwork.api.Success
import app.search.ui.AppState
import app.search.ui.SearchUiState
import fr.zenrevan.nrjnetwork.model.ErrorResponse
import fr.zenrevan.nrjnetwork.model.response.ApiDataSearch
import fr.zenrevan.nrjnetwork.model.response.ApiObjectList

/**
 * Maps the search repository state ([SearchRepositoryState]) to [SearchUiState].
 */
internal object SearchResultMapper {

    /** Maps the repository state: loading, or the mapped search result. */
    fun map(searchRepositoryState: SearchRepositoryState): SearchUiState {
        return when (searchRepositoryState) {
            is Loading -> AppState
            is SearchRepositoryState.Loaded -> mapSearchResult(searchRepositoryState.result)
        }
    }

    /**
     * Suggestions never produce an error state: a Failure or a null result just leaves the content
     * empty, still wrapped in a success with zero total, no more pages and no loading, and the
     * ninth constructor argument is true only on this path.
     */
    fun mapSuggestionResult(request: SearchInput, result: AkamaiResult<*>?): SearchUiState.WallUiStateSuccess<SearchDisplayableResult> {
        val content = mutableListOf<Any>()

        when (result) {
            is Success<*> -> content.addAll((result.data as ApiObjectList<Any>).data)
            is Failure -> { }
            null -> { }
        }

        val types = emptyList<String>()
        // With no types reported, this is true only when the filter key is the episode key or a
        // date range is set.
        val matchesFilter = matchesEpisodeFilter(request.dateRange, request.filterKey, types)
        return SearchUiState.WallUiStateSuccess(
            SearchDisplayableResult(
                request.query.query,
                request.filterKey,
                types,
                content,
                0,
                false,
                false,
                false,
                true,
                matchesFilter,
            ),
        )
    }

    /**
     * Whether the results count as episode results: the selected filter or the first reported
     * type is [SearchFilter.Episode], or a date range is set while no types are reported.
     */
    private fun matchesEpisodeFilter(dateRange: DateRange?, filterKey: String?, types: List<String?>?): Boolean {
        val episodeKey = SearchFilter.Episode.key
        // For example, with a null filter key and a date range set, null types give true, while
        // types whose first entry is another key give false.
        return filterKey == episodeKey || types?.getOrNull(0) == episodeKey || (dateRange != null && types.isNullOrEmpty())
    }

    fun mapSearchResult(searchResult: SearchResult): SearchUiState {
        return when (searchResult.mode) {
            SearchMode.Suggestions -> mapSuggestionResult(searchResult.request, searchResult.suggestionResult)
            SearchMode.SearchWithAutoCompletion, SearchMode.Search -> mapAutoCompleteSearchResult(searchResult)
        }
    }

    fun mapAutoCompleteSearchResult(searchResult: SearchResult): SearchUiState {
        var error: ErrorResponse? = null
        var autoCompletionHasItems = false

        val content = mutableListOf<Any>()

        // 1. Auto-completion results
        if (searchResult.mode == SearchMode.SearchWithAutoCompletion) {
            // Auto-completion is read only in SearchWithAutoCompletion mode; in plain Search mode
            // that field is ignored.
            when (val autoRes = searchResult.autoCompletionResult) {
                is Success<*> -> {
                    content.addAll((autoRes.data as ApiObjectList<Any>).data)
                    autoCompletionHasItems = true
                }
                is Failure -> {
                    // The error is kept but not returned yet; a later search failure overwrites
                    // it.
                    error = autoRes.error
                }
                null -> { }
            }
        }

        // 2. Search results; the last successful one provides the metadata.
        var searchFailed = true
        var lastSearch: ApiDataSearch? = null
        // searchFailed starts true, so an empty or null list counts as failed, but with no
        // recorded error it still maps to a success with empty content.
        for (e in searchResult.searchResults.orEmpty()) {
            when (e) {
                is Success<*> -> {
                    val search = e.data as ApiDataSearch
                    content.addAll(search.data)
                    searchFailed = false
                    lastSearch = search
                }
                is Failure -> {
                    when (e.error.status) {
                        // A 204 clears the failure flag without setting lastSearch, so no metadata
                        // comes from it.
                        204 -> searchFailed = false // no content is not an error
                        else -> error = e.error
                    }
                }
            }
        }

        // Example: offset 1 of 3 pages gives true, offset 3 of 3 gives false, and no successful
        // page gives false.
        val hasMorePages = lastSearch != null && lastSearch.meta.offset < lastSearch.meta.pages

        // Surface the error only when neither auto-completion nor any search request succeeded.
        if (error != null && !autoCompletionHasItems && searchFailed) {
            return SearchUiState.Error(error)
        }

        // Only a single reported type equal to the episode key counts, so two types give false
        // even if the first is episodes, and missing metadata gives false.
        val isOnlyEpisodes = lastSearch?.meta?.types?.let {
            it.size == 1 && it.getOrNull(0) == SearchFilter.Episode.key
        } ?: false

        val request = searchResult.request
        // Unlike the suggestions path, these types come from the last successful page, so a first
        // reported type of episodes also matches.
        val matchesFilter = matchesEpisodeFilter(
            request.dateRange, request.filterKey, lastSearch?.meta?.types,
        )
        val query = request.query.query
        val isLoadingMore = searchResult.isLoadingMore
        // canLoadMore is forced false while a page is loading, so searchResultsListContent never
        // shows the load-more trigger and the loading indicator together; total falls back to 0
        // when no page succeeded.
        val displayResult = SearchDisplayableResult(
            query,
            request.filterKey,
            lastSearch?.meta?.types ?: emptyList(),
            content,
            lastSearch?.meta?.total ?: 0,
            if (!isLoadingMore) hasMorePages else false,
            isLoadingMore,
            isOnlyEpisodes,
            false,
            matchesFilter,
        )

        return SearchUiState.WallUiStateSuccess(
            displayResult,
        )
    }
}
