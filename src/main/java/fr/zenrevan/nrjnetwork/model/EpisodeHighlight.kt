/*
 * An episode put forward with an optional title; resolveReferences links its episode.
 */
package fr.zenrevan.nrjnetwork.model

data class EpisodeHighlight(
    val title: String?,
    val episode: Episode
)
