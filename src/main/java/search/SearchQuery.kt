package search

import app.filter.DateRange

/**
 * What the user typed: [query] (null when the field is empty) and whether auto-completion goes
 * with the search (true while typing, false once the search is validated).
 */
data class SearchQuery(val query: String?, val autoCompletion: Boolean)

/** Where a repository search starts from: the initial suggestions or a full request. */
sealed interface SearchOrigin {
    /** No query yet: the suggestions are shown. */
    object Initial : SearchOrigin
}

/**
 * One search request: the date range and content type ([filterKey]) it is limited to, the first
 * page to load, the query and the sort.
 */
data class SearchInput(
    val dateRange: DateRange?,
    val filterKey: String?,
    val page: Int,
    val query: SearchQuery,
    val sort: SearchSort,
) : SearchOrigin
