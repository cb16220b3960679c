package fr.zenrevan.nrjnetwork.model

/**
 * The ids the user has bookmarked, by kind.
 */
data class Bookmarks(
    val podcasts: List<Int>,
    val webradios: List<Int>,
    val premiums: List<Int>
)
