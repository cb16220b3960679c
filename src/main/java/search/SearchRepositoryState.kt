package search

import fr.zenrevan.nrjnetwork.api.AkamaiResult

/** The search repository's state: loading, or the results of the last request. */
sealed interface SearchRepositoryState {
    data class Loaded(val result: SearchResult) : SearchRepositoryState
}

/** A request is running and nothing is shown yet. */
object Loading : SearchRepositoryState

/** What a request asks for: suggestions (no query), search with auto-completion, or search alone. */
enum class SearchMode {
    Suggestions,
    SearchWithAutoCompletion,
    Search,
}

/**
 * The answers to one request: the suggestions, the auto-completion, and one search result per
 * page loaded so far; [isLoadingMore] while the next page is on its way.
 */
data class SearchResult(
    val mode: SearchMode,
    val request: SearchInput,
    val suggestionResult: AkamaiResult<*>? = null,
    val autoCompletionResult: AkamaiResult<*>? = null,
    val searchResults: List<AkamaiResult<*>>? = null,
    val isLoadingMore: Boolean = false,
)
