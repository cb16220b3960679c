/*
 * Immutable value pairing a title and date with a selection flag and age in weeks.
 */
package fr.synonia.nrj.models

data class PodcastDate(
    val selected: Boolean,
    val title: String,
    val date: String,
    val weeksOld : Int
)
