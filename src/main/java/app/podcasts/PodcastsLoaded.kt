package app.podcasts

import fr.zenrevan.nrjnetwork.model.Brand

/** The podcasts wall once loaded, for the [brand] it shows (null for all brands). */
data class PodcastsLoaded(val brand: Brand?)
