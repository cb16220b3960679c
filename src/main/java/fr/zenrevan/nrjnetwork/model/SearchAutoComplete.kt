/*
 * One autocompletion suggestion; each highlight marks an inclusive character range of text.
 */
package fr.zenrevan.nrjnetwork.model

data class SearchAutoComplete(
    val text: String,
    val highlights: List<SearchHighlight>
)
