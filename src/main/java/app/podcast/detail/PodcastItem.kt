package app.podcast.detail

import fr.zenrevan.nrjnetwork.model.Podcast

/** One podcast of a podcast detail list; a click on it opens that podcast's detail. */
data class PodcastItem(val podcast: Podcast)
