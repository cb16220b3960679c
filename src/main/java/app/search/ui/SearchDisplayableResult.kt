/*
 * Immutable snapshot of what the search screen shows: query, filters, result items, paging flags
 * and display options.
 */
package app.search.ui

data class SearchDisplayableResult(
    val search: String?,
    val filterUsed: String?,
    val filters: List<String>,
    val results: List<Any>,
    val numItemToDisplay: Int,
    val moreToLoad: Boolean,
    val loadMorePending: Boolean,
    val onlyEpisodes: Boolean,
    val isSuggestion: Boolean,
    val shouldDisplayPeriodButton: Boolean,
)
