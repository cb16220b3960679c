/*
 * One highlighted podcast, with a required banner string and an integer id.
 */
package fr.synonia.nrj.models

data class HighlightedPodcastsItem(
    var banner: String,
    var id: Int
)
