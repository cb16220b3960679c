package app.library

import fr.zenrevan.nrjnetwork.model.Episode

/**
 * The latest episodes of the followed podcasts as the library lists them: the episodes matching
 * [query], without the fully played ones when [hideFullyPlayed] is set.
 */
data class ExoPlayerPlaybackStateTranslator(
    val episodes: List<Episode>,
    val isLoading: Boolean,
    val query: String?,
    val hideFullyPlayed: Boolean
)
