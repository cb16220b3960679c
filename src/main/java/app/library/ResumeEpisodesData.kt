package app.library

import fr.zenrevan.nrjnetwork.model.Episode

/**
 * The episodes to resume as the library lists them: the episodes matching [query], and whether a
 * load is still running.
 */
data class ResumeEpisodesData(
    val episodes: List<Episode>,
    val isLoading: Boolean,
    val query: String?
)
