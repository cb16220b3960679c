package search

/** Order of episode results by release date: as served, newest first or oldest first. */
enum class SearchSort {
    None,
    Desc,
    Asc,
}
