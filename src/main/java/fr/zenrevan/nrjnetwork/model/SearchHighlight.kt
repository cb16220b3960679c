package fr.zenrevan.nrjnetwork.model

/**
 * A matched part of an autocompletion text: offset and length in characters.
 */
data class SearchHighlight(
    val offset: Int,
    val length: Int
)
