/*
 * Podcast episodes grouped per day, plus an advertising title and a filter flag.
 */
package fr.synonia.nrj.models

data class EpisodesResponse(
		val podcast_per_days: ArrayList<PodcastPerDay>,
		val advertising_title: String,
		val filter: Boolean)
