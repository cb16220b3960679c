/*
 * Podcast episode: audio file, duration, integral flag, parent podcast details and a Dmp.
 */
package fr.synonia.nrj.models

data class Episode(
		val duration: Long,
		val file_podcast: String,
		val integral: Boolean,
		val podcast_id: Int,
		val podcast_title: String,
		val podcast_thumbnail: String,
		val dmp: Dmp)
