package fr.zenrevan.nrjnetwork.model

/**
 * A matched part of an autocompletion text: its first and last characters (both inclusive).
 */
data class SearchHighlight(
    val start: Int,
    val end: Int
)
